/*
 * Single-value request type. getNum yields 0, which covers files and folders together.
 */
package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 取对象列表时请求的对象类型
 */
public enum FileObjectReqType {

    ALL(0); //文件和文件夹

    private int num;

    FileObjectReqType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
