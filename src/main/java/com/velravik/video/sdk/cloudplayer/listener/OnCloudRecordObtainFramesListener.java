package com.velravik.video.sdk.cloudplayer.listener;

import com.velravik.video.jni.CloudPlayback;

/**
 * 抓取云录像帧的回调
 */
public interface OnCloudRecordObtainFramesListener {

    /**
     * 获取失败
     * @param requestId 调用方的请求id; 下载出错时为 null
     */
    void onObtainFailed(String requestId);

    /**
     * 收到一帧数据
     * @param requestId 调用方的请求id
     * @param frameData 帧数据
     * @return true 已获取足够的帧, 停止播放
     */
    boolean onObtainFrameDatasCallback(String requestId, CloudPlayback.RecordFrameData frameData);
}
