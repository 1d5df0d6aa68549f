package com.velravik.video.sdk.cloudplayer.listener;

/**
 * 云录像播放状态的回调
 */
public interface OnCloudRecordPlaybackStateListener {

    /**
     * 下载或播放出错
     */
    void onPlaybackError();

    /**
     * 播放结束
     */
    void onPlaybackEnd();
}
