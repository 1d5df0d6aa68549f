/*
 * Queries a page of one device's status records, bounded by sequence numbers and a count, and
 * stores the returned records locally. startStatusRecordRequest remembers the device id so
 * onEventMainThread saves records only for that device. The reply arrives as a StatusRecordEvent
 * with command 130; onAsyncException posts the same kind of event on failure. eventDataListener is
 * told before the abstract onStatusRecordRequestResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:查询设备状态记录
 * <p>
 */
public abstract class StatusRecordRequest extends BaseRequest {
    private static final String TAG = "StatusRecordRequest";
    private Context mContext;
    private String mDeviceId;

    public StatusRecordRequest(Context context) {
        // Calls getApplicationContext on the argument, so context must not be null.
        this.mContext = context.getApplicationContext();
    }


    public void startStatusRecordRequest(String uid, String userId, String deviceId, int maxSequence, int minSequence, int count) {
        MyLogger.commLog().i("startStatusRecordRequest():maxSequence=" + maxSequence + ",minSequence" + minSequence);
        // Overwritten on each start, so only records for the device of the latest request are
        // saved.
        this.mDeviceId = deviceId;
        Command command = CmdManage.statusRecordCmd(mContext, uid, userId, deviceId, maxSequence, minSequence, count);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(StatusRecordEvent postStatusRecordEvent) {
        // Logged before any filtering, so events meant for other requests appear here too.
        MyLogger.commLog().i("onEventMainThread():data=" + postStatusRecordEvent.statusRecordList + ",deviceId=" + postStatusRecordEvent.deviceId);
        // There is no else branch: events that fail this check are dropped after the log above.
        if (needProcess(postStatusRecordEvent.getSerial()) && postStatusRecordEvent.getCmd() == 130) {
            stopRequest(postStatusRecordEvent.getSerial());
            unregisterEvent(this);
            int result = postStatusRecordEvent.getResult();
            if (result == 0) {
                // A reply for another device is not saved but is still handed to both callbacks
                // below.
                if (postStatusRecordEvent.deviceId.equals(mDeviceId)) {
                    List<StatusRecord> statusRecordList = postStatusRecordEvent.statusRecordList;
                    if (statusRecordList != null) {
                        StatusRecordDao.getInstance().updateStatusRecord(statusRecordList);
                    }
                }
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(postStatusRecordEvent);
            }
            onStatusRecordRequestResult(result, postStatusRecordEvent.statusRecordList);
        }
    }

    public abstract void onStatusRecordRequestResult(int result, List<StatusRecord> deviceStatusList);

    /**
     * Stops tracking before unregistering; no result callback follows.
     */
    public void stopQueryRecord() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, int serial, int exception) {
        // The failure event carries the exception code, with its last two fields null.
        StatusRecordEvent recordEvent = new StatusRecordEvent(130, serial, uid, exception, null, null);
        EventBus.getDefault().post(recordEvent);
    }
}
