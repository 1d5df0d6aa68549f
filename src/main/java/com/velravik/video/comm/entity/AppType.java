/*
 * Holds the client app type code; ANDROID, the only constant, is 2.
 */
package com.velravik.video.comm.entity;

/**
 * 客户端应用类型
 */
public enum AppType {

	ANDROID(2);

	private int num;

	AppType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
