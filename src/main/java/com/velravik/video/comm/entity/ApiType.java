/*
 * Wraps the platform interface code, which is 1 for the single constant.
 */
package com.velravik.video.comm.entity;

/**
 * SDK 使用的平台接口类型。
 */
public enum ApiType {

	VELRAVIK(1);

	private int num;

	ApiType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
