/*
 * Queries stored data of a Wi-Fi device for the current user and passes each reply to
 * eventDataListener. queryData sends the command, and onEventMainThread accepts a matching serial
 * with command code 147. onAsyncException posts a failure event with the same code so it takes the
 * same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 查询wifi设备数据
 */
public class QueryWifiDeviceData extends BaseRequest {

	@SuppressWarnings("unused")
	private static final String TAG = QueryWifiDeviceData.class
			.getSimpleName();

	private Context mContext;

	public QueryWifiDeviceData(Context context) {
		mContext = context;
	}

	/**
	 * 查询wifi设备数据
	 * 
	 * @param uid
	 * @param updateTime
	 * @param type
	 *            数据类型
	 * @param dataType
	 */
	public void queryData(String uid, long updateTime, int type, String dataType) {
		String userName = UserCache.getCurrentUserName(mContext);
		Command cmd = CmdManage.queryWifiDeviceData(mContext, userName, uid,
				updateTime, type, dataType);
		doRequestAsync(mContext, this, cmd);
	}

	/**
	 * 停止查询数据
	 * 
	 */
	public void stopQueryData() {
		unregisterEvent(this);
		stopRequest();
	}

	public final void onEventMainThread(QueryWifiDeviceDataEvent event) {
		int reSerial = event.getSerial();
		if (!needProcess(reSerial)
				|| event.getCmd() != 147) {
			return;
		}
		// Uses stopSendTask and stays registered; only stopQueryData unregisters this object.
		stopSendTask(reSerial);
		MyLogger.commLog().d("onEventMainThread()-QueryWifiDeviceDataEvent-"
				+ "eventDataListener:" + eventDataListener);
		if (eventDataListener != null) {
			eventDataListener.onResultReturn(event);
		}
	}

	/**
	 * 异步调用失败
	 */
	@Override
	protected void onAsyncException(String uid, int serial, int errorCode) {
		// The failure event carries the current user id, -1 in both integer fields, 0L and a null
		// payload.
		QueryWifiDeviceDataEvent event = new QueryWifiDeviceDataEvent(
				147, serial, errorCode,
				UserCache.getCurrentUserId(mContext), -1, -1, 0L, null);
		EventBus.getDefault().post(event);
	}

}
