/*
 * Client type code for version checks. APP, the only value, is 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 版本检查的客户端类型
 */
public enum ClientType {

    APP(1); //应用客户端

    private int num;

    ClientType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
