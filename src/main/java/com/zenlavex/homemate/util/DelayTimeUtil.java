/*
 * Picks the wait, in milliseconds, after a control action from the connection type that
 * NetUtil.judgeNetConnect reports on each call.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

/**
 * 根据网络类型获取控制的延迟时间
 */
public class DelayTimeUtil {
	private static final String TAG = "DelayTimeUtil";
	private static final int WIFI_CONTROL_DELAYTIME = 2000;
	private static final int GPRS_CONTROL_DELAYTIME = 3000;
	private static final int NET_ERROR_CONTROL_DELAYTIME = 0;
	/**
	 * Holds the last connection type read and is shared by all callers; it stays -1 until the
	 * first call.
	 */
	private static int netType = -1;

	/**
	 * 根据当前网络获取需要等待的时间
	 * 
	 * @param context
	 * @return 网络类型为1时返回WIFI延迟时间，为2时返回GPRS延迟时间，其他为0
	 */
	public static int getDelayTime(Context context) {
		netType = NetUtil.judgeNetConnect(context);
		if (netType == 1) {
			return WIFI_CONTROL_DELAYTIME;
		}

		if (netType == 2) {
			return GPRS_CONTROL_DELAYTIME;
		}
		return NET_ERROR_CONTROL_DELAYTIME;
	}

}
