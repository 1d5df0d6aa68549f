package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.model.BrightnessControl;
import com.zenlavex.homemate.model.ClearArmRequest;
import com.zenlavex.homemate.model.detector.AlarmLevelSet;
import com.zenlavex.homemate.model.detector.AlarmMuteSet;

/**
 * Each call builds a fresh request object, so calls never share a listener. Results are passed on
 * with null as the data argument.
 */
public class CoFormalinApi {
    /**
     * The application context, read once when the class loads. Every request object built below
     * takes it.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * 报警级别设置
     *
     * @param devId         传感器id
     * @param hubId         网关id
     * @param deviceId      设备Id
     * @param alarmLevel    报警等级
     * @param configSource  配置来源
     * @param eventListener 返回监听器
     */
    public void setArmLevel(String devId, String hubId, String deviceId, int alarmLevel, int configSource, BaseResultListener.DataListener eventListener) {
        AlarmLevelSet alarmLevelSet = new AlarmLevelSet(context);
        // Adapts the request's event callback to the caller's DataListener. A null eventListener
        // means the result is dropped.
        alarmLevelSet.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (eventListener != null) {
                    eventListener.onResultReturn(event, null);
                }
            }
        });
        alarmLevelSet.startAlarmLevelSet(devId, hubId, deviceId, alarmLevel, configSource);
    }


    /**
     * 设置灯
     *
     * @param devId         指令发出者id
     * @param hubId         网关id
     * @param deviceId      coform_light id
     * @param luminance     亮度级别
     * @param configSource  配置来源0 表示面板控制 1表示app控制 2表示情景控制设备属性，3表示语音助手控制，4表示命令控制
     * @param eventListener 返回监听器
     */
    public void setLight(String devId, String hubId, String deviceId, int luminance, int configSource, BaseResultListener.DataListener eventListener) {
        // The brightness result arrives through this overridden callback, not an event data
        // listener. Only the event is forwarded; result and uid are not passed on.
        BrightnessControl brightnessControl = new BrightnessControl(context) {
            @Override
            public void onBrightnessControlResult(int result, String uid, BrightnessControlEvent event) {
                if (eventListener != null) {
                    eventListener.onResultReturn(event, null);
                }
            }
        };
        // The request takes the gateway's uid, then the sender, then the light (see BrightnessControl's
        // caller LightProgressAdjustActivity).
        brightnessControl.startBrightnessControl(hubId, devId, deviceId, luminance, configSource);
    }


    /**
     * Same pattern as setArmLevel: a new AlarmMuteSet per call, with the result forwarded with
     * null data.
     */
    public void setAlarmMute(String devId, String hubId, String deviceId, int mute, int configSource, BaseResultListener.DataListener eventListener) {
        AlarmMuteSet muteSet = new AlarmMuteSet(context);
        muteSet.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (eventListener != null) {
                    eventListener.onResultReturn(event, null);
                }
            }
        });
        muteSet.startAlarmMuteSet(devId, hubId, deviceId, mute, configSource);
    }

    /**
     * 消警
     *
     * @param devId
     * @param hubId
     * @param configSource
     */
    public void clearArm(String devId, String hubId, int configSource, BaseResultListener.DataListener eventListener) {
        ClearArmRequest clearArmRequest = new ClearArmRequest(context);
        clearArmRequest.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (eventListener != null) {
                    eventListener.onResultReturn(event, null);
                }
            }
        });
        // Unlike the other requests in this class, this one takes no deviceId: devId is the detector
        // whose alarm is cleared, on the gateway hubId.
        clearArmRequest.clearArm(hubId, devId, configSource);
    }

}
