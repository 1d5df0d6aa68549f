/*
 * Maps the is_stream value to a storage mode. getType gives 0 for file storage and 1 for stream
 * storage.
 */
package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云录像的存储模式 (checkDeviceStreamType 的 is_stream)
 */
public enum CloudRecordStorageType {

    FILE_STORAGE(0), //文件存储
    STREAM_STORAGE(1); //流存储

    private int type;

    CloudRecordStorageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
