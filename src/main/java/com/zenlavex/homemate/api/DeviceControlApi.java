package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ClickUtil;

/**
 * 设备控制API
 */
public class DeviceControlApi extends ZenlavexApi {

    /**
     * One ControlDevice is shared by every method of this class. Its own result callback does
     * nothing, so callers hear back only through the listener each method sets just before
     * sending.
     */
    private static ControlDevice controlDevice = new ControlDevice(context) {
        @Override
        public void onControlDeviceResult(String uid, String deviceId, int result) {

        }
    };

    /**
     * 打开设备
     *
     * @param uid       用户
     * @param deviceId  设备ID
     * @param delaySecs 延时
     * @param listener  设置结果监听
     */
    public static void deviceOpen(String uid, String deviceId, int delaySecs, BaseResultListener listener) {
        // The listener is set before sending so the shared instance keeps it with this command,
        // and this command's result comes back to it.
        controlDevice.setEventDataListener(listener);
        controlDevice.on(uid, deviceId, delaySecs);
    }

    /**
     * 关闭设备
     *
     * @param uid       用户
     * @param deviceId  设备ID
     * @param delaySecs 延时
     * @param listener  设置结果监听
     */
    public static void deviceClose(String uid, String deviceId, int delaySecs, BaseResultListener listener) {
        controlDevice.setEventDataListener(listener);
        controlDevice.off(uid, deviceId, 1, delaySecs);
    }

    /**
     * 调亮度
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param luminance     亮度值
     * @param isSingleLight 是否是单灯
     * @param eventListener 设置结果监听
     */
    public static void dimmingLight(String uid, String deviceId, int luminance, boolean isSingleLight, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.dimmingLight(uid, deviceId, luminance, isSingleLight);
    }

    /**
     * 调色温
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param temperature   色温
     * @param luminance     亮度
     * @param brightness    brightness
     * @param isSingleLight 是否是单灯
     * @param eventListener 设置结果监听
     */
    public static void colorTempLight(String uid, String deviceId, int temperature, int luminance, int brightness, boolean isSingleLight, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.colorTempLight(uid, deviceId, temperature, luminance, brightness, isSingleLight);
    }

    /**
     * RGB调色
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param red           红色值
     * @param blue          蓝色值
     * @param green         绿色值
     * @param isSingleLight 是否是单灯
     * @param eventListener 设置结果监听
     */
    public static void rgbLight(String uid, String deviceId, int red, int blue, int green, boolean isSingleLight, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        // Colour values go in red, blue, green order, matching this method's parameters. Swapping
        // the arguments here would swap the colours sent.
        controlDevice.rgbLight(uid, deviceId, red, blue, green, isSingleLight);
    }

    /**
     * 开锁
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void unlock(String uid, String deviceId, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        // unlock passes 0 and lock passes 1 in the same position, ahead of delaySecs.
        controlDevice.unlock(uid, deviceId, 0, delaySecs);
    }

    /**
     * 关锁
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void lock(String uid, String deviceId, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.lock(uid, deviceId, 1, delaySecs);
    }

    /**
     * Toggle
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void toggle(String uid, String deviceId, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.toggle(uid, deviceId, delaySecs);
    }

    /**
     * 开窗帘
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param curtainRate   curtainRate
     * @param eventListener 设置结果监听
     */
    public static void curtainOpen(String uid, String deviceId, int delaySecs, int curtainRate, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.curtainOpen(uid, deviceId, delaySecs, curtainRate);
    }

    /**
     * 停止窗帘
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void curtainStop(String uid, String deviceId, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.curtainStop(uid, deviceId, delaySecs);
    }

    /**
     * 关窗帘
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param curtainRate   curtainRate
     * @param eventListener 设置结果监听
     */
    public static void curtainClose(String uid, String deviceId, int delaySecs, int curtainRate, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.curtainClose(uid, deviceId, delaySecs, curtainRate);
    }

    /**
     * 触发情景
     *
     * @param uid           用户
     * @param sceneId       情景ID
     * @param eventListener 设置结果监听
     */
    public static void controlScene(String uid, int sceneId, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        // Scenes are addressed by an int sceneId alone, with no deviceId.
        controlDevice.controlScene(uid, sceneId);
    }

    /**
     * 全布防
     *
     * @param uid           用户
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void allArm(String uid, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.allArm(uid, delaySecs);
    }

    /**
     * 布防
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void arm(String uid, String deviceId, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.arm(uid, deviceId, delaySecs);
    }

    /**
     * 全撤防
     *
     * @param uid           用户
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void allDisarm(String uid, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.allDisarm(uid, delaySecs);
    }

    /**
     * 撤防
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param delaySecs     延时
     * @param eventListener 设置结果监听
     */
    public static void disarm(String uid, String deviceId, int delaySecs, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.disarm(uid, deviceId, delaySecs);
    }

    /**
     * 红外转发
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param keyBoardCode  keyBoardCode
     * @param eventListener 设置结果监听
     */
    public static void irControl(String uid, String deviceId, String keyBoardCode, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.irControl(uid, deviceId, keyBoardCode);
    }

    /**
     * 空调控制
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param kit           kit
     * @param key           key
     * @param temperature   temperature
     * @param mode          mode
     * @param wind          wind
     * @param swip          swip
     * @param eventListener 设置结果监听
     */
    public static void acControl(String uid, String deviceId, String kit, String key, int temperature
            , int mode, int wind, int swip, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.acControl(uid, deviceId, kit, key, temperature, mode, wind, swip);
    }

    /**
     * 闪灯
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param eventListener 设置结果监听
     */
    public static void identify(String uid, String deviceId, BaseResultListener eventListener) {
        controlDevice.setEventDataListener(eventListener);
        controlDevice.identify(uid, deviceId);
    }

    /**
     * 全一控制，防止多次点击多次发送控制
     *
     * @param uid           用户
     * @param deviceId      设备ID
     * @param key           key
     * @param type          type
     * @param kit           kit
     * @param isSingleLight 是否是单灯
     * @param eventListener 设置结果监听
     */
    public static synchronized void allOneControl(String uid, String deviceId, int key, int type, String kit, boolean isSingleLight, BaseResultListener eventListener) {
        // The method is synchronized on the class. isFastDoubleClick(1000) is evaluated first, so
        // it runs on every call, single light or not. The command is dropped only when a fast
        // repeat is reported and isSingleLight is false.
        if (ClickUtil.isFastDoubleClick(1000) && !isSingleLight) {//如果是单灯控制不用防止多次点击
            // No command is sent. The caller gets this fixed event at once, on the calling thread,
            // so eventListener must not be null on this path.
            eventListener.onResultReturn(new BaseEvent(15, 0, 368));
        } else {
            controlDevice.setEventDataListener(eventListener);
            controlDevice.alloneControl(uid, deviceId, key, type, kit);
        }
    }

    /**
     * 控制设备
     *
     * @param uid           用户
     * @param kit           localId
     * @param key           subDevNo
     * @param type          subDevType
     * @param devId         devId
     * @param cmdId         cmdId
     * @param hubId         hubId
     * @param modleId       modleId
     * @param category      category
     * @param eventListener 设置结果监听
     */
    public static void controlRfDevice(String uid, String kit, String key, String type, int devId
            , int cmdId, int hubId, int modleId, int category, BaseResultListener eventListener) {
        // Unlike allOneControl, this has no single-light exemption and is not synchronized. Any
        // call inside the fast-click window gets the fixed event instead of being sent, so
        // eventListener must not be null here either.
        if (ClickUtil.isFastDoubleClick(1000)) {
            eventListener.onResultReturn(new BaseEvent(15, 0, 368));
        } else {
            controlDevice.setEventDataListener(eventListener);
            // The trailing false, 1, 1 are fixed for every RF control sent from here.
            controlDevice.startControlDevice(uid, kit, key, type, devId, cmdId, hubId, modleId, category, false, 1, 1);
        }
    }
}
