/*
 * Pairs each record storage site with an int code from 0 to 2. Code 0 maps to NONE rather than
 * null, while 3 gives null.
 */
package com.velravik.video.comm.constant;

/**
 * 录像存储位置
 */
public enum RecordStoreSite {

	NONE(0),
	DEVICE(1),
	CLOUD(2);

	private int num;

	RecordStoreSite(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * @return num 对应的值；未知的值返回 null
	 */
	public static RecordStoreSite getRecordStoreSite(int num) {
		for (RecordStoreSite value : values()) {
			if (value.num == num) {
				return value;
			}
		}
		return null;
	}
}
