/*
 * Sends a set-alarm-level command for one device and hands the outcome to eventDataListener.
 * startAlarmLevelSet stores the device, level and delay, builds the command with CmdManage and
 * sends it through doRequestAsync. The device's reply arrives as an AlarmLevelSetEvent in
 * onEventMainThread. A failed send goes to onAsyncException, which rebuilds an event from the
 * stored fields. stop unregisters from events and ends the request.
 */
package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

public class AlarmLevelSet extends BaseRequest {
    private static final String TAG = "AlarmLevelSet";
    private Context mContext;

    private String deviceId;
    private int alarmLevel;
    private int delayTime;
    public AlarmLevelSet(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The three fields are set before sending because onAsyncException reads them to fill its
     * failure event; a second call before the first reply overwrites them.
     */
    public void startAlarmLevelSet(String uid, String familyId, String deviceId, int alarmLevel, int delayTime) {
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        this.delayTime = delayTime;
        Command cmd = CmdManage.setAlarmLevel(mContext, uid, familyId, deviceId, alarmLevel, delayTime);
        doRequestAsync(mContext, this, cmd);

    }

    public void stop() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 设置防盗报警等级
     *
     * @param event
     */
    public final void onEventMainThread(AlarmLevelSetEvent event) {
        int reSerial = event.getSerial();
        // A reply is handled only if needProcess accepts its serial and its command code is 149,
        // the code onAsyncException also uses; any other event is only logged.
        if (needProcess(reSerial) && event.getCmd() == 149) {
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 处理失败
     */
    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Echoes the requested level and delay back with the failure result, so the listener gets
        // the same event type as on success.
        AlarmLevelSetEvent event = new AlarmLevelSetEvent(149, serial, uid, deviceId,
                alarmLevel, delayTime, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

}
