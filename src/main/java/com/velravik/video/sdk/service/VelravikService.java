/*
 * Runs a self-repeating task on the main thread from onCreate until onDestroy. On each tick it
 * sends a heartbeat through the current Session, but only while that session reports it is logged
 * in. The service is start-only, because binding returns null.
 */
package com.velravik.video.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.utils.DanaLog;

/**
 * 登录后保持会话的服务：运行期间定时向平台发送心跳。Session 在登录、恢复会话时启动它，
 * 在登出或会话失效时停止它。
 */
public class VelravikService extends Service {

	private static final String TAG = "VelravikService";

	/** 心跳间隔（毫秒） */
	private static final long HEARTBEAT_INTERVAL = 60 * 1000;

	/**
	 * Bound to the main looper, so every heartbeat and its re-posting run on the UI thread,
	 * whichever thread created the service.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable heartbeat = new Runnable() {
		@Override
		public void run() {
			Session session = Session.getSession();
			// When there is no session or it is not logged in, the tick sends nothing, but the
			// loop still re-arms below.
			if (session != null && session.isSessionLogin()) {
				session.sendHearbit(0, null);
			}
			// Re-posting at the end keeps the 60-second cycle alive indefinitely; only
			// removeCallbacks in onDestroy ends it.
			handler.postDelayed(this, HEARTBEAT_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		DanaLog.d(TAG, "start heartbeat");
		// Posted at once rather than delayed, so the first heartbeat goes out right after the
		// service is created.
		handler.post(heartbeat);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after killing it, which restarts the
		// heartbeat through onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Must run before the service goes away; otherwise the runnable keeps re-posting itself on
		// the main looper after destruction.
		handler.removeCallbacks(heartbeat);
		DanaLog.d(TAG, "stop heartbeat");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
