/*
 * Adds a scheduled timing task for a device through an asynchronous request and stores the
 * returned Timing. The task can be given as separate date, time and repeat fields or as a Timing
 * object. Both paths record the uid and send the command built by CmdManage. The AddTimerEvent
 * reply, or a failure event posted with command code 55, is handled on the main thread and ends in
 * onAddTimerResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 添加定时任务
 */
public abstract class AddTimer extends BaseRequest {

    private Context mContext;

    /**
     * Uid of the latest start call, reported back in the callback. A later call replaces it even
     * if an earlier reply is still pending.
     */
    private String mUid;

    private static final String TAG = AddTimer.class.getSimpleName();

    public AddTimer(Context context) {
        mContext = context;
    }

    public void startAddTimer(String uid, String deviceId, String deviceName, String userName, int timerId, int month, int day,
                              int year, int week, int hour, int minute, int second, String linkageData, int enable, int type, String timingId) {
        mUid = uid;
        Command cmd = CmdManage.addTimerCmd(mContext, uid, deviceId, deviceName, userName, timerId, month, day,
                year, week, hour, minute, second, linkageData, enable, type, timingId);
        doRequestAsync(mContext, this, cmd);
    }
    public void startAddTiming(String uid, String deviceId,Timing timing){
        mUid = uid;
        Command cmd = CmdManage.addTimerCmd(mContext,uid,deviceId,timing);
        doRequestAsync(mContext,this,cmd);
    }

    /**
     * 停止添加定时
     */
    public void stopAddTimer() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddTimerEvent event) {
        int reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != 55) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(reSerial, event.getResult())) {
            return;
        }
        stopRequest(reSerial);
        if (event.getResult() == 0) {
            new TimingDao().insTiming(event.getTiming());
        }
        // The timing id is the empty string when the event holds no Timing, as in every failure
        // event posted by onAsyncException.
        onAddTimerResult(mUid, reSerial, event.getResult(),event.getTiming()==null?"":event.getTiming().getTimingId());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onAddTimerResult(String uid, int serial, int result,String timingId);

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // Error codes pass through unchanged and no Timing is attached.
        AddTimerEvent event = new AddTimerEvent(55, serial, errorCode, null);
        EventBus.getDefault().post(event);
    }
}
