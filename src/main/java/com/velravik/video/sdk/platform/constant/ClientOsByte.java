/*
 * Pairs the client's 32- or 64-bit word size with that same number as its code.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 客户端系统位数
 */
public enum ClientOsByte {

    _32(32), //32位
    _64(64); //64位

    private int num;

    ClientOsByte(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
