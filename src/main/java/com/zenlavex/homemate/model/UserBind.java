/*
 * Sends a user-bind command (67) carrying a master device count, a master device id and a device
 * id. It then waits for the matching UserBindEvent on the main thread. On a match it stops the
 * request and unregisters. It calls onUserBindResult with the serial and the result before
 * notifying eventDataListener. onAsyncException posts a UserBindEvent carrying the error code, so
 * failures arrive through the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.UserBindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 用户绑定
 */
public abstract class UserBind extends BaseRequest {

	private static final String TAG = UserBind.class.getSimpleName();
	private Context mContext;

	public UserBind(Context context) {
		mContext = ViHomeApplication.getAppContext();
	}

	public void startUserBind(int masterDeviceCount, String masterDeviceId, String deviceId) {
		Command command = CmdManage.userBindCmd(mContext, masterDeviceCount, masterDeviceId, deviceId);
		command.getRequestConfig().state = 2;
		doRequestAsync(mContext, this, command);
	}

	public final void onEventMainThread(UserBindEvent userBindEvent) {
		int serial = userBindEvent.getSerial();
		// Both the serial check and command 67 must pass; otherwise the event is only logged.
		if (needProcess(serial) && userBindEvent.getCmd() == 67) {
			stopRequest(serial);
			unregisterEvent(this);
			onUserBindResult(serial, userBindEvent.getResult());
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(userBindEvent);
			}
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
		}
	}

	@Override
	protected final void onAsyncException(String uid, int serial, int errorCode) {
		//异步请求异常时通知
		EventBus.getDefault().post(new UserBindEvent(67, serial, errorCode));
	}

	public abstract void onUserBindResult(int serial, int result);
}
