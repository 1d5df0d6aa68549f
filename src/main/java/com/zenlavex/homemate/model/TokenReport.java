/*
 * Reports the phone's language, the OS name "Android" and a device identifier to the server as
 * command 83. The outcome comes back on the main thread as a TokenReportEvent. onAsyncException
 * posts the same event type carrying the error code, so subclasses get a single
 * onTokenReportResult callback for both success and failure.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

/**
 * 上传用户手机信息给服务器，主要是上传手机唯一标识到服务端。
 */
public abstract class TokenReport extends BaseRequest {
	private static final String TAG = TokenReport.class.getSimpleName();
	private Context mContext;
	private String mLanguage;
	private String mOs;
	private String mPhoneToken;

	public TokenReport(Context context) {
		mContext = ViHomeApplication.getAppContext();
	}

	/**
	 * Reads the values from PhoneUtil and keeps them in fields before delegating to the
	 * three-argument overload.
	 */
	public void startTokenReport() {
		mLanguage = PhoneUtil.getPhoneLanguage(mContext);
		mOs = "Android";
		mPhoneToken = PhoneUtil.getDeviceID(mContext);
		startTokenReport(mLanguage, mOs, mPhoneToken);
	}

	public void startTokenReport(String language, String os, String phoneToken) {
		Command command = CmdManage.tokenReport(mContext, language, os, phoneToken);
		command.getRequestConfig().state = 2;
		doRequestAsync(mContext, this, command);
	}

	public final void onEventMainThread(TokenReportEvent tokenReportEvent) {
		int serial = tokenReportEvent.getSerial();
		// A reply must match a serial this request accepts and command 83; anything else is only
		// logged.
		if (needProcess(serial) && tokenReportEvent.getCmd() == 83) {
			stopRequest(serial);
			unregisterEvent(this);
			onTokenReportResult(tokenReportEvent.getResult());
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
		}
	}

	@Override
	protected final void onAsyncException(String uid, int serial, int errorCode) {
		// Reusing the reply event type lets the failure pass through onEventMainThread like a
		// normal result.
		EventBus.getDefault().post(
				new TokenReportEvent(83, serial, errorCode));
	}

	public abstract void onTokenReportResult(int result);
}
