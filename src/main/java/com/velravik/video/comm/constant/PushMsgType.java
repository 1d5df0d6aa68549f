/*
 * Pairs each push message type with a fixed int code from 0 to 4, so code 0 maps to ALL and not to
 * null, and getMsgType(4) yields DOOR_BELL_PUSH.
 */
package com.velravik.video.comm.constant;

/**
 * 推送消息类型
 */
public enum PushMsgType {

	ALL(0),
	MOTION(1),
	SOUND(2),
	VISITOR(3),
	DOOR_BELL_PUSH(4);

	private int num;

	PushMsgType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * @return num 对应的值；未知的值返回 null
	 */
	public static PushMsgType getMsgType(int num) {
		for (PushMsgType value : values()) {
			if (value.num == num) {
				return value;
			}
		}
		return null;
	}
}
