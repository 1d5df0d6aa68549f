package com.velravik.video.sdk.cloudplayer.listener;

/**
 * 云录像已播放时间的回调
 */
public interface OnCloudRecordPlayedTimeCallback {

    /**
     * @param timestamp 当前播放到的时间戳(毫秒)
     */
    void onMillisecondTimeChanged(long timestamp);
}
