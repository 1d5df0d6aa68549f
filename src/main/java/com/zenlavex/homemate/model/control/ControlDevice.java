package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.data.DeviceStatusConstant;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;

/***
 * Control device.
 *
 */
public abstract class ControlDevice extends BaseControlDevice {

    /**
     * Used as the delay argument for all the light orders below.
     */
    private static final int DELAY_TIME = 2;

    public ControlDevice(Context context) {
        super(context);
    }

    /**
     * 打开设备.
     *
     * @param userId
     * @param deviceId
     * @param delay    设备的控制延时,设置该值,设备就会在该时间(秒)后点亮
     */
    public void on(final String userId, String deviceId, int delay) {
        // Retry 1 and waittime 1 are the defaults for single-device orders here.
        startControlDevice(UserCache.getCurrentUserName(mContext),
                userId, deviceId, "on", 0, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 打开设备.
     *
     * @param userId
     * @param deviceId
     */
    public void on(final String userId, String deviceId) {
        on(userId, deviceId, 0);
    }

    /**
     * 关闭设备.
     *
     * @param userId
     * @param deviceId
     * @param delay    设备的控制延时,设置该值,设备就会在该时间(秒)后关闭
     */
    public void off(final String userId, String deviceId, int param1, int delay) {
        // For "off", params 2 to 4 are replaced in the base class by the stored status, if one
        // exists.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "off", param1, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 打开组
     *
     * @param userId
     * @param groupId
     * @param delay    设备的控制延时,设置该值,设备就会在该时间(秒)后点亮
     */
    public void groupOn(final String userId, int groupId, int delay) {
        // Group commands use an empty deviceId, with groupType 1 and the group id.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", 1, groupId, "on", 0, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 关闭组
     *
     * @param userId
     * @param groupId
     * @param delay    设备的控制延时,设置该值,设备就会在该时间(秒)后关闭
     */
    public void groupOff(final String userId, int groupId, int param1, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", 1, groupId, "off", param1, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 关闭设备.
     *
     * @param userId
     * @param deviceId
     */
    public void off(final String userId, String deviceId) {
        // The short form sends param1 = 1.
        off(userId, deviceId, 1, 0);
    }

    /**
     * 控制调光灯.
     *
     * @param userId
     * @param deviceId
     * @param brightness  亮度,范围0-100.当前值设为5时,表示6%的亮度.(5、7),5为亮度的值,7表示过度时间的值
     * @param bcastFlag   是否使用BRADCAST发送控制命令,对于发送给多个MCU的控制命令有效.
     */
    public void dimmingLight(final String userId, String deviceId, int brightness, boolean bcastFlag) {
        // Brightness below 5 is raised to 5 (0 -> 5, 3 -> 5, 50 -> 50). Broadcast sends retry 1
        // and waittime 0. Otherwise it sends retry 0 and waittime 1.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "move to level", 0, brightness < 5 ? 5 : brightness, 0, 0, DELAY_TIME, bcastFlag, bcastFlag ? 1 : 0, bcastFlag ? 0 : 1);
    }

    /**
     * @param userId
     * @param groupId
     * @param brightness  亮度,范围0-100.当前值设为5时,表示6%的亮度.(5、7),5为亮度的值,7表示过度时间的值
     * @param bcastFlag   是否使用BRADCAST发送控制命令,对于发送给多个MCU的控制命令有效.
     */
    public void groupDimmingLight(final String userId, int groupId, int brightness, boolean bcastFlag) {
        // The group form passes brightness unchanged, with no floor of 5.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", 1, groupId, "move to level", 0, brightness, 0, 0, DELAY_TIME, bcastFlag, bcastFlag ? 1 : 0, bcastFlag ? 0 : 1);
    }

    /**
     * 控制色温灯.
     *
     * @param userId
     * @param deviceId        设备ID
     * @param param1          0-255 (0%-100%)
     * @param param2          亮度0-100
     * @param param3          过度时间
     * @param bcastFlag       是否使用BRADCAST发送控制命令,对于发送给多个MCU的控制命令有效.
     */
    public void colorTempLight(final String userId, String deviceId, int param1, int param2, int param3, boolean bcastFlag) {
        // Only param2 gets the floor of 5. Param1 and param3 are passed as given.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "color temperature", param1, param2 < 5 ? 5 : param2, param3, 0, DELAY_TIME, bcastFlag, bcastFlag ? 1 : 0, bcastFlag ? 0 : 1);
    }


    /**
     * @param userId
     * @param groupId
     * @param param1          0-255 (0%-100%)
     * @param param2          亮度0-100
     * @param param3          过度时间
     * @param bcastFlag       是否使用BRADCAST发送控制命令,对于发送给多个MCU的控制命令有效.
     */
    public void groupColorTempLight(final String userId, int groupId, int param1, int param2, int param3, boolean bcastFlag) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", 1, groupId, "color temperature", param1, param2, param3, 0, DELAY_TIME, bcastFlag, bcastFlag ? 1 : 0, bcastFlag ? 0 : 1);
    }


    /**
     * 控制rgb灯.
     *
     * @param userId
     * @param deviceId
     * @param brightness  亮度,范围0-100.当前值设为5时,表示6%的亮度.
     * @param hue         色调 0-255
     * @param saturation  饱和度 0-255
     * @param bcastFlag   是否使用BRADCAST发送控制命令,为true时不重发.
     */
    public void rgbLight(final String userId, String deviceId, int brightness, int hue, int saturation, boolean bcastFlag) {
        // Unlike dimming, broadcast here sends retry 0 and waittime 0. Otherwise both are 1.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "color control", 0, brightness < 5 ? 5 : brightness, hue, saturation, DELAY_TIME, bcastFlag, bcastFlag ? 0 : 1, bcastFlag ? 0 : 1);
    }

    /**
     * 开锁.
     *
     * @param userId
     * @param deviceId
     * @param curtainId 锁的序号或名称
     * @param delay     延时
     */
    public void unlock(final String userId, String deviceId, int curtainId, int delay) {
        // The lock number goes in param1.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "unlock door", curtainId, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 开锁.
     *
     * @param userId
     * @param deviceId
     */
    public void unlock(final String userId, String deviceId) {
        unlock(userId, deviceId, 0, 0);
    }

    /**
     * 关锁.
     *
     * @param userId
     * @param deviceId
     * @param curtainId 锁的序号或名称
     * @param delay     延时
     */
    public void lock(final String userId, String deviceId, int curtainId, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "lock door", curtainId, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 关锁.
     *
     * @param userId
     * @param deviceId
     */
    public void lock(final String userId, String deviceId) {
        // The short lock form sends param1 = 1, while the short unlock form sends 0.
        lock(userId, deviceId, 1, 0);
    }

    /**
     * 切换
     *
     * @param userId
     * @param deviceId
     * @param delay    延时
     */
    public void toggle(final String userId, String deviceId, int delay) {
        // Toggle always sends param1 = 2.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "toggle", 2, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 切换
     *
     * @param userId
     * @param deviceId
     */
    public void toggle(final String userId, String deviceId) {
        toggle(userId, deviceId, 0);
    }

    /**
     * 打开窗帘.
     *
     * @param userId
     * @param deviceId
     * @param curtainId 窗帘的序号或名称
     * @param delay     延时
     */
    public void curtainOpen(final String userId, String deviceId, int curtainId, int delay) {
        // Open sends param1 = 100, with the curtain number in param2.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "open", DeviceStatusConstant.CURTAIN_ON, curtainId, 0, 0, delay, false, 1, 1);
    }

    /**
     * Sends an order to a device.
     *
     * @param userId
     * @param deviceId
     * @param order
     */
    public void irControl(final String userId, String deviceId, String order) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, order, 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 百分比打开窗帘.
     *
     * @param userId
     * @param deviceId
     * @param param1   百分比
     * @param delay    延时
     */
    public void curtainPercentOpen(final String userId, String deviceId, int param1, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "open", param1, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 百分比打开窗帘.
     *
     * @param userId
     * @param deviceId
     * @param param1   百分比
     * @param delay    延时
     */
    public void curtainPercentClose(final String userId, String deviceId, int param1, int delay) {
        // Sends the order "open" with the percentage in param1, the same command as
        // curtainPercentOpen.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "open", param1, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 打开窗帘.
     *
     * @param userId
     * @param deviceId
     */
    public void curtainOpen(final String userId, String deviceId) {
        curtainOpen(userId, deviceId, 0, 0);
    }

    /**
     * 停止窗帘.
     *
     * @param userId
     * @param deviceId
     * @param delay
     */
    public void curtainStop(final String userId, String deviceId, int delay) {
        // Stop sends param1 = 50.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "stop", DeviceStatusConstant.CURTAIN_STOP, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 停止窗帘.
     *
     * @param userId
     * @param deviceId
     */
    public void curtainStop(final String userId, String deviceId) {
        curtainStop(userId, deviceId, 0);
    }

    /**
     * 关闭窗帘.
     *
     * @param userId
     * @param deviceId
     * @param curtainId 窗帘的序号或名称
     * @param delay     延时
     */
    public void curtainClose(final String userId, String deviceId, int curtainId, int delay) {
        // Close sends param1 = 0, with the curtain number in param2.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "close", DeviceStatusConstant.CURTAIN_OFF, curtainId, 0, 0, delay, false, 1, 1);
    }

    /**
     * 关闭窗帘.
     *
     * @param userId
     * @param deviceId
     */
    public void curtainClose(final String userId, String deviceId) {
        curtainClose(userId, deviceId, 0, 0);
    }

    /**
     * 窗帘page down
     *
     * @param userId
     * @param deviceId
     */
    public void curtainPagedown(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "page down", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘page up
     *
     * @param userId
     * @param deviceId
     */
    public void curtainPageup(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "page up", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整上限位
     *
     * @param userId
     * @param deviceId
     */
    public void curtainUpperPosition(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "upper position", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整下限位
     *
     * @param userId
     * @param deviceId
     */
    public void curtainLowerPosition(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "lower position", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整上限位或下限位——Fine tune upper 开始fine tune upper动作
     *
     * @param userId
     * @param deviceId
     */
    public void setCurtainFineTuneUpper(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "fine tune upper", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整上限位或下限位——Fine tune lower 开始fine tune lower动作
     *
     * @param userId
     * @param deviceId
     */
    public void setCurtainFineTuneLower(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "fine tune lower", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整上限位或下限位——Coarse tune upper 开始coarse tune upper动作
     *
     * @param userId
     * @param deviceId
     */
    public void setCurtainCoarseTuneUpper(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "coarse tune upper", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整上限位或下限位——Coarse tune lower 开始coarse tune lower动作
     *
     * @param userId
     * @param deviceId
     */
    public void curtainCoarseTuneLower(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "coarse tune lower", 0, 0, 0, 0, 0, false, 1, 1);
    }

    /**
     * 窗帘调整上限位或下限位——Stop tuning 停止tuning动作
     *
     * @param userId
     * @param deviceId
     */
    public void curtainStopTuning(final String userId, String deviceId) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "stop tuning", 0, 0, 0, 0, 0, false, 1, 1);
    }


    /**
     * 场景控制.
     *
     * @param userId
     * @param sceneId 场景ID
     */
    public void controlScene(final String userId, int sceneId) {
        // Scene control sends the scene id in param1, an empty deviceId and waittime 0. The base
        // class never rewrites 322 or 286 to offline for this order.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", "scene control", sceneId, 0, 0, 0, 0, false, 1, 0);
    }

    /**
     * 场景控制，from detail fragment to set device on and off.
     *
     * @param userId      .
     * @param sceneId     场景ID
     * @param scenelinkId sceneLinkId
     */
    public void controlScene(final String userId, int sceneId, String scenelinkId) {
        // The scene link id is sent in the deviceId slot.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, scenelinkId, "scene control", sceneId, 0, 0, 0, 0, false, 1, 0);
    }

    /**
     * 一键布防
     *
     * @param userId
     */
    public void allArm(final String userId, int delay) {
        // Broadcast to all devices with no retry and no wait. The recorded alarmType stays 0,
        // since only "alarm" and "disalarm" set one.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", "all alarm", 0, 0, 0, 0, delay, true, 0, 0);
    }

    /**
     * 一键布防
     *
     * @param userId
     */
    public void allArm(final String userId) {
        allArm(userId, 0);
    }

    /**
     * 布防
     *
     * @param userId
     * @param delay
     */
    public void arm(final String userId, String deviceId, int delay) {
        // "alarm" records alarmType CHECK_ALARM in the pending Action.
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "alarm", 0, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 布防
     *
     * @param userId
     */
    public void arm(final String userId, String deviceId) {
        arm(userId, deviceId, 0);
    }

    /**
     * 一键撤防
     *
     * @param userId
     */
    public void allDisarm(final String userId, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, "", "all disalarm", 0, 0, 0, 0, delay, true, 0, 0);
    }

    /**
     * 一键撤防
     *
     * @param userId
     */
    public void allDisarm(final String userId) {
        allDisarm(userId, 0);
    }

    /**
     * 撤防
     *
     * @param userId
     * @param deviceId
     * @param delay
     */
    public void disarm(final String userId, String deviceId, int delay) {
        startControlDevice(UserCache.getCurrentUserName(mContext), userId, deviceId, "disalarm", 0, 0, 0, 0, delay, false, 1, 1);
    }

    /**
     * 撤防
     *
     * @param userId
     * @param deviceId
     */
    public void disarm(final String userId, String deviceId) {
        disarm(userId, deviceId, 0);
    }

    /**
     * 控制设备.
     *
     * @param userId
     * @param uid
     * @param deviceId
     * @param order    控制指令
     */
    public void irControl(String userId, String uid, String deviceId, String order) {
        // userId fills the userName argument here. Sends retry 0 and waittime 1.
        startControlDevice(userId, uid, deviceId, order, 0, 0, 0, 0, 0, false, 0, 1);
    }

    /**
     * 控制AIr condition.
     *
     * @param userId
     * @param hubUid        hubUid
     * @param airDeviceUid  air device uid
     * @param order         order
     * @param param1        开关
     * @param param2        模式
     * @param param3        温度
     * @param param4        风速
     */
    public void acControl(String userId, String hubUid, String airDeviceUid, String order, int param1, int param2, int param3, int param4) {
        MyLogger.commLog().i("acControl()-uid:" + hubUid + "order" + order + ",deviceId:" + airDeviceUid + ",value1:" + param1 + ",value2:" + param2 + ",value3:" + param3 + ",value4:" + param4);
        // orders without a default response are sent without retry or wait
        if (DeviceUtil.isControlNoDefaultResponeByOrder(order)) {
            startControlDevice(userId, hubUid, airDeviceUid, order, param1, param2, param3, param4, 0, false, 0, 0);
        } else {
            startControlDevice(userId, hubUid, airDeviceUid, order, param1, param2, param3, param4, 0, false, 1, 1);
        }
    }

    /**
     * Infrared control of an allone device.
     *
     * @param uid
     * @param deviceId
     * @param irparam1  IR data
     * @param subid     IR subid
     * @param irKey     IR key
     */
    public void alloneControl(String uid, String deviceId, int irparam1, int subid, String irKey) {
        // Goes through the IR overload, so no stored status is read and forAllDevice is ignored.
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, "ir control", 0, 0, 0, 0, 0, false, 1, 1, irparam1, subid, irKey);
    }

    /**
     * Led start handshake
     *
     * @param uId      所属的 uid
     * @param deviceId deviceId
     */
    public void identify(String uId, String deviceId) {
        // Sends the stored status values back with the identify order, or all zeros when no status
        // is stored.
        int param1, param2, param3, param4;
        DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            param1 = deviceStatus.getValue1();
            param2 = deviceStatus.getValue2();
            param3 = deviceStatus.getValue3();
            param4 = deviceStatus.getValue4();
        } else {
            param1 = 0;
            param2 = 0;
            param3 = 0;
            param4 = 0;

        }
        // Identify uses a delay of 100, not 0.
        startControlDevice(UserCache.getCurrentUserName(mContext), uId, deviceId
                , "identify", param1, param2, param3, param4, 100, false, 1, 1);
    }


    /**
     * Led 静音
     *
     * @param uId      所属的 uid
     * @param deviceId deviceId
     */
    public void mute(String uId, String deviceId) {

        startControlDevice(UserCache.getCurrentUserName(mContext), uId, deviceId
                , "mute", 0, 0, 0, 0, 0, false, 1, 1);
    }

    @Override
    public abstract void onControlDeviceResult(String uid, String deviceId, int result);

    /**
     * Reconnect results are ignored.
     */
    @Override
    protected void onReconnectResult(String uid, int result) {
    }

}
