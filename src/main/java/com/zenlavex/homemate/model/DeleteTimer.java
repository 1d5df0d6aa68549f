/*
 * Sends a delete-timer command and, when a matching reply arrives, removes the timing locally and
 * reports the result to the subclass. startDeleteTimer keeps the uid and timing id in fields that
 * onEventMainThread reads, so one instance tracks a single timing. stopDeleteTimer stops the
 * request and then unregisters. onAsyncException routes failures into the same handler as an event
 * with command 57.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.DeleteTimerEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除定时
 */
public abstract class DeleteTimer extends BaseRequest {
	/**
	 * Debug TAG.
	 */
	private static final String TAG = DeleteTimer.class.getSimpleName();

	private String uid;
	private String timingId;
	
	private Context mContext;


	public DeleteTimer(Context context) {
		mContext = context;
	}

	/**
	 * 开始删除定时
	 * 
	 * @param uid
	 *            用户ID.
	 * @param timingId
	 *            定时ID.
	 */
	public void startDeleteTimer(String uid,String token, String timingId) {
		this.uid = uid;
		// The handler deletes this stored id, not an id taken from the reply.
		this.timingId = timingId;
		Command command = CmdManage.deleteTimerCmd(mContext, uid,token, timingId);
		doRequestAsync(mContext, this, command);
	}

	public void stopDeleteTimer() {
		stopRequest();
		unregisterEvent(this);
	}

	public final void onEventMainThread(DeleteTimerEvent deleteTimerEvent) {
		int reSerial = deleteTimerEvent.getSerial();
		if (needProcess(reSerial)
				&& deleteTimerEvent.getCmd() == 57) {
			// 反注册EventBus
			unregisterEvent(this);
			// If isUpdateData returns true, processing ends after unregistering and before
			// stopRequest, with no callback.
			if (isUpdateData(reSerial, deleteTimerEvent.getResult())) {
				return;
			}// 停止请求
			stopRequest(reSerial);
			int result = deleteTimerEvent.getResult();
			// Result 0 or 26 deletes the stored timing, and 26 is then reported as 0; other codes
			// are passed through with no database change.
			if (result == 0) {
				TimingDao timingDao = new TimingDao();
				timingDao.delTiming(timingId);
			}else if(result==26){
				TimingDao timingDao = new TimingDao();
				timingDao.delTiming(timingId);
				result=0;
			}
			onDeleteTimerResult(uid, reSerial, result);
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(deleteTimerEvent);
			}
		} else {
			MyLogger.commLog().e(
					"onEventMainThread()-Serial not equal." + "reSerial:"
							+ reSerial + ",serial:" + mSerials);
		}
	}

	@Override
	protected final void onAsyncException(String uid, int serial, int error) {
		// The failure event carries only command 57, the serial and the error, which the handler
		// then reports as a non-success result.
		EventBus.getDefault().post(
				new DeleteTimerEvent(57, serial, error));
	}

	/**
	 * 删除定时回调
	 * 
	 * @param uid
	 *            用户ID.
	 * @param serial
	 *            序号.
	 * @param result
	 *            结果，0成功.
	 */
	public abstract void onDeleteTimerResult(String uid, int serial, int result);

}
