/*
 * Pairs each doorbell action with a fixed int code from 1 to 4, and the lookup scans values() in
 * order, so getDoorbellAction(3) yields REFUSE.
 */
package com.velravik.video.comm.constant;

/**
 * 门铃动作
 */
public enum DoorbellAction {

	RING(1),
	ANSWER(2),
	REFUSE(3),
	MISSED(4);

	private int num;

	DoorbellAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * @return num 对应的值；未知的值返回 null
	 */
	public static DoorbellAction getDoorbellAction(int num) {
		for (DoorbellAction value : values()) {
			if (value.num == num) {
				return value;
			}
		}
		return null;
	}
}
