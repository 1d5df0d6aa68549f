/*
 * Sends a timer message-push setting to the server, either for all devices or for one device, and
 * handles the reply that comes back as a TimerPushEvent with command 87. mTypes maps each command
 * serial to the push type that was requested, so the reply can be routed to
 * onAllSetTimerPushResult or onTimerPushResult. On success the returned MessagePush is saved
 * through MessagePushDao. When a single-device push is switched off, that off state is also copied
 * onto the current user's stored all-timer record. onAsyncException reposts failures as the same
 * event, so both outcomes reach subclasses through one handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.event.TimerPushEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 设置消息推送
 */
public abstract class TimerPush extends BaseRequest {

	private static final String TAG = TimerPush.class.getSimpleName();

	private ConcurrentHashMap<Integer, Integer> mTypes = new ConcurrentHashMap<Integer, Integer>();
	private Context mContext;
	private MessagePushDao messagePushDao;
	private String deviceId;

	public TimerPush(Context context) {
		mContext = ViHomeApplication.getAppContext();
		messagePushDao = new MessagePushDao();
	}

	public void startSetAllDeviceTimerPush(int
			timerPushState) {
		// All-devices requests send an empty key id and an empty device id.
		startTimerPush("", MessagePushType.All_TIMER_TYPE, "", timerPushState);
	}

	public void startSetDeviceTimerPush(String deviceId, String sid, int timerPushState) {
		// deviceId goes in as startTimerPush's keyId and sid as its deviceId, so getDeviceId
		// returns the sid for single-device requests.
		startTimerPush(deviceId, MessagePushType.SINGLE_TIMER_TYPE, sid, timerPushState);
	}

	public void startTimerPush(String keyId, int type, String deviceId, int timerPushState) {
		this.deviceId = deviceId;
		//  判断全部设备消息推送和单个设备消息推送
		Command command = CmdManage.timerPush(mContext, keyId, type, deviceId, timerPushState);
		command.getRequestConfig().state = 2;
		if (command != null) {
			// The type is stored under the serial so that both the reply handler and
			// onAsyncException can find which kind of request a serial belonged to.
			mTypes.put(command.getSerial(), type);
		}
		doRequestAsync(mContext, this, command);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public final void onEventMainThread(TimerPushEvent timerPushEvent) {
		int serial = timerPushEvent.getSerial();
		// Events for other serials or other commands are only logged, and the request stays
		// registered.
		if (needProcess(serial) && timerPushEvent.getCmd() == 87) {
			stopRequest(serial);
			unregisterEvent(this);
			MyLogger.commLog().d("onEventMainThread()-TimerPushEvent:" + timerPushEvent);
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(timerPushEvent);
			}
			// Stays 0 if no type was recorded for this serial; remove also drops the entry so the
			// map does not keep finished serials.
			int type = 0;
			try {
				type = mTypes.remove(serial);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int result = timerPushEvent.getResult();
			if (result == 0) {
				messagePushDao.insMessagePush(timerPushEvent.getMessagePush());
				// On success the type reported in the returned MessagePush replaces the one
				// recorded at send time.
				type = timerPushEvent.getMessagePush().getType();
				int isPush = timerPushEvent.getMessagePush().getIsPush();
				// Only a single-device timer record being turned off (isPush 0) touches the
				// all-timer record; switching one device on leaves it as is.
				if (type != MessagePushType.All_TIMER_TYPE && type == MessagePushType.SINGLE_TIMER_TYPE && isPush == 0) {
					String uid = UserCache.getCurrentUserId(mContext);
					MessagePush oldMessagePush = messagePushDao.selAllSetMessagePushByType(uid, MessagePushType.All_TIMER_TYPE);
					if (oldMessagePush != null) {
						oldMessagePush.setIsPush(isPush);
						messagePushDao.insMessagePush(oldMessagePush);
					}
				}
			}
			// On failure the type is still the one recorded at send time, so a failed all-devices
			// request still reaches onAllSetTimerPushResult.
			if (type == MessagePushType.All_TIMER_TYPE) {
				onAllSetTimerPushResult(result);
			} else {
				onTimerPushResult(result);
			}
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
		}
	}

	@Override
	protected final void onAsyncException(String uid, int serial, int errorCode) {
		int type = 0;
		// An unknown serial posts type 0, which routes the failure to onTimerPushResult.
		if (mTypes != null && mTypes.containsKey(serial) && mTypes.get(serial) != null) {
			type = mTypes.get(serial);
		}
		EventBus.getDefault().post(
				new TimerPushEvent(87, serial, errorCode,type,null));
	}

	public abstract void onAllSetTimerPushResult(int result);

	public abstract void onTimerPushResult(int result);
}
