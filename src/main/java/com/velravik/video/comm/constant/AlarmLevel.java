/*
 * Alarm levels with the numeric codes 0 to 3, looked up by code.
 */
package com.velravik.video.comm.constant;

/**
 * 告警等级
 */
public enum AlarmLevel {

	NONE(0),
	LOW(1),
	MIDDLE(2),
	HIGH(3);

	private int num;

	AlarmLevel(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * @return num 对应的值；未知的值返回 null
	 */
	public static AlarmLevel getAlarmLevel(int num) {
		for (AlarmLevel value : values()) {
			if (value.num == num) {
				return value;
			}
		}
		// Callers must handle null for codes outside 0 to 3.
		return null;
	}
}
