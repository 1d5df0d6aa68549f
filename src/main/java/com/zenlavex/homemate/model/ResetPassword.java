/*
 * Changes the current user's password by sending command 74 and, on success, writes the new
 * password to the account table and the MD5 password cache under the cached user name. The
 * password is kept between the send and the reply. Async errors are posted as ResetPasswordEvent
 * so they reach the same handler, with timeouts reported as 270.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ResetPasswordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description 重置密码
 * 
 */
public class ResetPassword extends BaseRequest {

	private Context mContext;
	/**
	 * This is kept until the reply so the success branch can persist it. A second start before the
	 * reply overwrites it.
	 */
	private String newPassword;

	public ResetPassword(Context context) {
		mContext = context;
	}

	/**
	 * @param password 新密码
	 */
	public void startResetPassword(String password) {
		newPassword = password;
		Command cmd = CmdManage.resetPasswordCmd(mContext, password);
		doRequestAsync(mContext, this, cmd);
	}

	/**
	 * ResetPasswordEvent返回
	 * 
	 * @param event
	 */
	public final void onEventMainThread(ResetPasswordEvent event) {
		int serial = event.getSerial();
		// 74 identifies the reset-password reply. Other serials or commands are only logged.
		if (needProcess(serial) && event.getCmd() == 74) {
			stopRequest(serial);
			unregisterEvent(this);
			int result = event.getResult();
			if (result == 0) {
				String currentUserName = UserCache
						.getCurrentUserName(mContext);
				// Without a cached user name nothing is persisted, but the result is still
				// reported.
				if (currentUserName != null) {
					new AccountDao().updPassword(currentUserName, newPassword);
					UserCache.saveMd5Password(mContext, currentUserName, newPassword);
				}
			}
			onResetPasswordResult(serial, result);
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(event);
			}
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
		}
	}

	@Override
	protected final void onAsyncException(String uid, int serial, int errorCode) {
		// 322转为270返回
		if (errorCode == ErrorCode.TIMEOUT) {
			errorCode = 270;
		}
		// The failure uses the request's serial, so onResetPasswordResult and the listener receive
		// the error code like a normal reply.
		EventBus.getDefault().post(new ResetPasswordEvent(74, serial, errorCode));
	}

	/**
	 * @param serial
	 * @param result
	 */
	public void onResetPasswordResult(int serial, int result) {
	}
}
