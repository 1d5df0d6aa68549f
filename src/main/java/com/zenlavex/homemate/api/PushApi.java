/*
 * Static entry points for timer and sensor push settings and information push. Each setting method
 * builds a request model tied to the application context, attaches an EventDataListener, and then
 * starts the request. That listener turns the returned event into a call on the caller's
 * DataListListener, sometimes packing values into an Object array. The model's own result
 * callbacks are empty or only stop processing, so results reach callers through the event
 * listener. infoPush registers a listener with the InfoPush singleton.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.infopush.OnInfoPushListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorTimerPushEvent;
import com.zenlavex.homemate.event.TimerPushEvent;
import com.zenlavex.homemate.model.InfoPush;
import com.zenlavex.homemate.model.SensorTimerPush;
import com.zenlavex.homemate.model.TimerPush;

public class PushApi extends ZenlavexApi {

    /**
     * Hides the inherited context field; both are set from ViHomeApplication.getAppContext().
     */
    protected static final Context context = ViHomeApplication.getAppContext();


    /**
     * 定时推送设置
     */
    public static void timerPushSetting(String deviceId, int queryType, String queryData, int messageType, final BaseResultListener.DataListListener listener) {
        // Both result callbacks are empty, so the outcome reaches the caller only through the
        // event listener attached below.
        TimerPush timerPush = new TimerPush(context) {

            @Override
            public void onTimerPushResult(int result) {

            }

            @Override
            public void onAllSetTimerPushResult(int result) {

            }
        };
        timerPush.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                TimerPushEvent timerPushEvent = (TimerPushEvent) event;
                int type = timerPushEvent.getType();
                MessagePush push = timerPushEvent.getMessagePush();
                // The listener receives an array ordered as [type, MessagePush] and must index it
                // in that order. It is called without a null check here.
                Object[] datas = {type, push};
                listener.onResultReturn(event, datas);
            }
        });
        timerPush.startTimerPush(deviceId, queryType, queryData, messageType);
    }

    /**
     * 传感器定时推送设置
     */
    public static void sensorTimerPushSetting(final int resultType, String deviceId, int type, int pushType, String pushTime, String weekdays, int status,
                                              final BaseResultListener.DataListListener listener) {
        SensorTimerPush timerPush = new SensorTimerPush(context) {


            @Override
            public void onSensorTimerPushResult(int result, int typeValue) {
                // Both result callbacks only stop result processing; data still flows through the
                // event listener.
                stopProcessResult();

            }

            @Override
            public void onAllSensorSetTimerPushResult(int result) {
                stopProcessResult();

            }
        };
        timerPush.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // This local variable shadows the resultType parameter, so the array carries the
                // type from the returned event, not the value passed in.
                int resultType;
                SensorTimerPushEvent timerPushEvent = (SensorTimerPushEvent) event;
                resultType = timerPushEvent.getType();
                MessagePush push = timerPushEvent.getMessagePush();
                Object[] datas = {resultType, push};
                listener.onResultReturn(event, datas);
            }
        });
        timerPush.startTimerPush(resultType, deviceId, type, pushType, pushTime, weekdays, status);
    }


    /**
     * 设置设备定时推送
     */
    public static void setDevicePush(String deviceId, String pushData, int deviceZenlavex, int type, final BaseResultListener.DataListListener messageResult) {
        SensorTimerPush sensorTimerPush = new SensorTimerPush(context) {

            @Override
            public void onSensorTimerPushResult(int result, int typeValue) {
            }

            @Override
            public void onAllSensorSetTimerPushResult(int result) {
            }
        };
        // A BaseResultListener serves as the event listener here. The data argument is null, so
        // the caller must read what it needs from the event itself.
        sensorTimerPush.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (messageResult != null) {
                    messageResult.onResultReturn(event, null);
                }
            }
        });
        sensorTimerPush.startSetDeviceTimerPush(deviceId, pushData, deviceZenlavex, type);
    }

    /**
     * 信息推送
     *
     * @param listener
     */
    public static void infoPush(final OnInfoPushListener listener) {
        // Registration goes to the singleton InfoPush for the application context.
        InfoPush.getInstance(context).registerInfoPush(listener);
    }


}
