/*
 * Code for the kind of entity whose location is set: 1 for a user, 2 for a device.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设置位置的实体类型
 */
public enum LocationType {

    USER(1),   //用户
    DEVICE(2); //设备

    private int num;

    LocationType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
