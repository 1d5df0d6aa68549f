package com.velravik.cloud.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * A service within this many days of its end is about to expire.
	 */
	public static final int WILL_EXPIRE_DAYS = 7;

	/**
	 * State of a service judged from its remaining time.
	 */
	public enum ExpireState {
		/** more than WILL_EXPIRE_DAYS left */
		NONE,
		/** at most WILL_EXPIRE_DAYS left */
		WILL_EXPIRE,
		/** no time left */
		EXPIRE
	}

	/**
	 * @param timeMillis milliseconds since the epoch
	 */
	public static String getDateTime(long timeMillis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
	}

	/**
	 * @param remainMillis milliseconds until the service ends, negative once it has ended
	 */
	public static ExpireState isExpire(long remainMillis) {
		if (remainMillis <= 0) {
			return ExpireState.EXPIRE;
		} else if (remainMillis <= WILL_EXPIRE_DAYS * DAY_MILLIS) {
			return ExpireState.WILL_EXPIRE;
		}
		return ExpireState.NONE;
	}

	/**
	 * Whole days left, a started day counting as one: 1.5 days give 2. No time left gives 0.
	 */
	public static long getDaysNum(long remainMillis) {
		if (remainMillis <= 0) {
			return 0;
		}
		return (remainMillis + DAY_MILLIS - 1) / DAY_MILLIS;
	}
}
