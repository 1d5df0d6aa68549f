package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.AddTimer;
import com.zenlavex.homemate.model.DeleteTimer;
import com.zenlavex.homemate.model.ModifyTimer;

/**
 * 定时相关的api
 */

public class TimerApi extends ZenlavexApi {


    /**
     * Shared by every timer request, and read once when the class loads.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Static calls only, so the class is never instantiated.
     */
    private TimerApi() {}


    /**
     * 创建定时任务
     *
     * @param deviceId
     * @param timerName
     * @param timerType
     * @param hour
     * @param minute
     * @param week
     * @param month
     * @param day
     * @param year
     * @param enable
     * @param noRepeat
     * @param timerDeviceId
     * @param timerInstructId
     * @param timerMac
     * @param baseResultListener
     */
    public static void createTimingTask(String uid, String familyId, String deviceId,
                                        String timerName, int timerType, int hour, int minute,
                                        int week, int month, int day, int year, int enable, String noRepeat,
                                        int timerDeviceId, int timerInstructId, String timerMac,
                                        final BaseResultListener.DataListener baseResultListener) {
        // The empty override satisfies the abstract class. Results reach the caller only through
        // the listener set below.
        AddTimer addTimer = new AddTimer(context) {
            @Override
            public void onAddTimerResult(String uid, int serial, int result, String timingId) {

            }
        };
        // Unpacks the created timing from the AddTimerEvent for the caller. A null listener drops
        // the result. The cast assumes AddTimer always delivers an AddTimerEvent.
        addTimer.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(event, ((AddTimerEvent) event).getTiming());
                }
            }
        });
        // In AddTimer's order (gateway uid, user, deviceId, order, value1-4, hour, minute, second,
        // week, name, freq, pluseNum, pluseData): familyId is the gateway, uid the user.
        addTimer.startAddTimer(familyId, uid, deviceId, noRepeat, timerType, month, day, year, hour, minute, enable, week, timerName, timerDeviceId, timerInstructId, timerMac);
    }


    /**
     * 修改定时任务
     *
     * @param timeId             定时id
     * @param deviceId
     * @param timerName
     * @param timerType
     * @param hour
     * @param minute
     * @param week
     * @param month
     * @param day
     * @param year
     * @param enable
     * @param noRepeat
     * @param timerDeviceId
     * @param timerInstructId
     * @param timerMac
     * @param baseResultListener
     */
    public static void modifyTimingTask(String uid, String familyId, String timeId, String deviceId,
                                        String timerName, int timerType, int hour, int minute,
                                        int week, int month, int day, int year, int enable, String noRepeat,
                                        int timerDeviceId, int timerInstructId, String timerMac,
                                        BaseResultListener baseResultListener) {
        ModifyTimer modifyTimer = new ModifyTimer(context) {
            @Override
            public void onModifyTimerResult(String uid, int serial, int result) {

            }
        };
        modifyTimer.setEventDataListener(baseResultListener);

        // timeId and deviceId go in after familyId and uid. The remaining arguments follow the same
        // order as createTimingTask.
        modifyTimer.startModifyTimer(familyId, uid, timeId, deviceId, noRepeat, timerType, month, day,
                year, hour, minute, enable, week, timerName, timerDeviceId, timerInstructId, timerMac);
    }


    /**
     * 删除定时任务
     *
     * @param basicCmdId         定时任务id
     * @param basicResultListener
     */
    public static void deleteTimingTask(String uid, String familyId, String basicCmdId, BaseResultListener basicResultListener) {
        DeleteTimer deleteTimer = new DeleteTimer(context) {
            @Override
            public void onDeleteTimerResult(String uid, int serial, int result) {

            }
        };
        deleteTimer.setEventDataListener(basicResultListener);
        // basicCmdId is the id of the timer to delete.
        deleteTimer.startDeleteTimer(familyId, uid, basicCmdId);
    }


    /**
     * 激活定时任务
     *
     * @param basicCmdId         定时任务id
     * @param activate
     * @param basicResultListener
     */
    public static void activateTimingTask(String uid, String familyId, String basicCmdId, int activate, BaseResultListener basicResultListener) {
        ActivateTimer activateTimer = new ActivateTimer(context) {
            @Override
            public void onActivateTimerResult(String uid, int esn, int result) {

            }
        };
        activateTimer.setEventDataListener(basicResultListener);
        // activate is forwarded unchanged to ActivateTimer.
        activateTimer.startActivateTimer(familyId, uid, basicCmdId, activate);
    }

}
