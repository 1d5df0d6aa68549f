/*
 * Builds JSON command payloads for a robot device and sends them through a shared data-to-device
 * path. Each command method fills a fresh JSONObject with a fixed templetId and cmd pair plus its
 * own fields, then calls dateToDevice, which forwards to DeviceApi.dataToDevice. The relay value
 * passed is 0 for controlDevice and 1 for every other command. dataToDevice takes a separate path
 * through DataToDeviceModel directly, and none of the command methods use it.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.XrobotTiming;
import com.zenlavex.homemate.model.tsmart.DataToDeviceModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器人设备相关api
 */

public class XrobotApi extends ZenlavexApi {

    /**
     * Sends data through DataToDeviceModel, passing userName as its first argument and putting
     * instruct before deviceId, an order unlike the one this method takes.
     */
    public static void dataToDevice(String deviceId, String instruct, int relay, JSONObject data,
                                    BaseResultListener baseResultListener) {
        DataToDeviceModel.getInstance().setEventDataListener(baseResultListener);
        // The listener is set on the instance from getInstance before the request starts, so the
        // reply can reach it.
        DataToDeviceModel.getInstance().startDataToDevice(userName, instruct, deviceId, relay, data);
    }


    /**
     * 控制设备
     *
     * @param control 0关 1开 2停
     * @param level
     */
    public static void controlDevice(String deviceId, String instruct, int control, int level,
                                     BaseResultListener baseResultListener) {

        // The payload pairs templetId 6 with cmd 1; the device reads control and level from the
        // same object.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("templetId", 6);
            jsonObject.put("cmd", 1);
            jsonObject.put("control", control);
            jsonObject.put("level", level);
        } catch (JSONException e) {
            // On a JSON error the trace is only printed and the possibly incomplete object is
            // still sent below.
            e.printStackTrace();
        }

        // Passes 0 as relay; every other command in this class passes 1.
        dateToDevice(deviceId, instruct, 0, jsonObject, baseResultListener);


    }

    /**
     * 查询设备状态
     *
     * @param query 0全部 1左轮电机 2右轮电机 3充放电 4电池电量 5清洁模式 6耗材 7工作状态
     *              8异常状态 9路径模式 10回充状态 11实时定位
     */
    public static void queryDeviceMessage(String deviceId, String instruct, int query,
                                          BaseResultListener baseResultListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("templetId", 7);
            jsonObject.put("cmd", 2);
            jsonObject.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The query code from the doc above travels as the only field besides templetId and cmd; 0
        // asks for all items.
        dateToDevice(deviceId, instruct, 1, jsonObject, baseResultListener);
    }

    /**
     * Unpacks the timing object into the full overload, passing its uid in the instruct position.
     */
    public static void setTimer(XrobotTiming timer, BaseResultListener baseResultListener) {
        setTimer(timer.getDeviceId(), timer.getUid(), timer.getControl(), timer.getTaskId(), timer.getHour(),
                timer.getMinute(), timer.getWeek(), timer.getEnable(), baseResultListener);
    }

    /**
     * 设置定时任务
     *
     * @param control 0 停止 1 除尘 2 拖地 3 除尘加拖地
     * @param taskId  当前闹钟ID
     * @param hour
     * @param minute
     * @param week
     * @param enable
     */
    public static void setTimer(String deviceId, String instruct, int control, int taskId, int hour, int minute, int week
            , int enable, BaseResultListener baseResultListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("templetId", 8);
            jsonObject.put("cmd", 3);
            jsonObject.put("control", control);
            jsonObject.put("taskId", taskId);
            jsonObject.put("hour", hour);
            jsonObject.put("minute", minute);
            jsonObject.put("week", week);
            jsonObject.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All eight fields go in one payload, so one call sets time, days, action and enable state
        // together for the given taskId.
        dateToDevice(deviceId, instruct, 1, jsonObject, baseResultListener);
    }

    /**
     * 重置耗材
     *
     * @param instruct
     * @param control  0 滤网 1 尘盒 2 边刷 3 推刷
     */
    public static void resetConsumable(String deviceId, String instruct, int control, BaseResultListener baseResultListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("templetId", 9);
            jsonObject.put("cmd", 4);
            jsonObject.put("control", control);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dateToDevice(deviceId, instruct, 1, jsonObject, baseResultListener);
    }

    /**
     * 恢复出厂设置
     *
     * @param instruct
     */
    public static void factoryReset(String deviceId, String instruct, BaseResultListener baseResultListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("templetId", 12);
            jsonObject.put("cmd", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dateToDevice(deviceId, instruct, 1, jsonObject, baseResultListener);
    }


    /**
     * Each command method routes through this one method, so changes to how commands reach the
     * device belong here.
     */
    public static void dateToDevice(String deviceId, String instruct, int relay, JSONObject data,
                                    BaseResultListener baseResultListener) {
        DeviceApi.dataToDevice(deviceId,instruct,relay,data,baseResultListener);
    }

    /**
     * Stops sending by delegating to DeviceApi.stopDataToDevice, the same class that dateToDevice
     * sends through.
     */
    public static void stopDataToDevice(){
        DeviceApi.stopDataToDevice();
    }

}
