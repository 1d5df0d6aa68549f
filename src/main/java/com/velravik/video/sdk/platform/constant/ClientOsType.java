/*
 * Client operating-system code. ANDROID, the only value, is 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 客户端系统类型
 */
public enum ClientOsType {

    ANDROID(1); //Android

    private int num;

    ClientOsType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
