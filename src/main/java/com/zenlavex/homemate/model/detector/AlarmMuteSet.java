/*
 * Sends a set-alarm-mute command for one device and hands the outcome to eventDataListener.
 * startAlarmMuteSet stores the device, mute status and delay, then sends the CmdManage command
 * through doRequestAsync. An AlarmMuteSetEvent reply is matched in onEventMainThread.
 * onAsyncException turns a failed send into the same event type, built from the stored fields, so
 * the listener sees one result shape either way.
 */
package com.zenlavex.homemate.model.detector;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

public class AlarmMuteSet extends BaseRequest {
    private static final String TAG = "AlarmLevelSet";
    private Context mContext;

    private String deviceId;
    private int muteStatus;
    private int delayTime;
    public AlarmMuteSet(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores its arguments first because onAsyncException builds its failure event from them; a
     * call made before the previous reply arrives replaces them.
     */
    public void startAlarmMuteSet(String uid, String familyId, String deviceId, int muteStatus, int delayTime) {
        this.deviceId = deviceId;
        this.muteStatus = muteStatus;
        this.delayTime = delayTime;
        Command cmd = CmdManage.setAlarmMute(mContext, uid, familyId, deviceId, muteStatus, delayTime);
        doRequestAsync(mContext, this, cmd);

    }

    /**
     * Only ends the request; this method makes no unregisterEvent call.
     */
    public void stop() {
        stopRequest();
    }

    /**
     * alarmMuteSetEvent 设置报警静音状态
     *
     * @param event
     */
    public final void onEventMainThread(AlarmMuteSetEvent event) {
        int reSerial = event.getSerial();
        // Handled only when needProcess accepts the serial and the command code is 152; mismatches
        // are logged with the pending serials.
        if (needProcess(reSerial) && event.getCmd() == 152) {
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
        // Uses code 152 and the stored mute status and delay, so a failure looks like a reply
        // carrying a result code.
        AlarmMuteSetEvent event = new AlarmMuteSetEvent(152, serial, uid, deviceId,
                muteStatus, delayTime, result);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

}
