/*
 * Wraps a native cloud-recording playback session: init hands a session id to native code,
 * playByVideoRaw starts decoding into caller-supplied video and audio receivers, and
 * writeDataBytes feeds recording bytes into the native buffer. The public session field gates
 * play, write, stop and uninit, which return early while it is 0; uninit resets it to 0 so later
 * calls to those methods do nothing. Error, playback-end and played-time events go through private
 * callback methods that forward to listeners held only by weak reference.
 */
package com.velravik.video.jni;

import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlayedTimeCallback;

import java.lang.ref.WeakReference;

/**
 * 云播
 */
public class CloudPlayback {

    private final String TAG = "DanaDevSession";

    /**
     * Native session handle; 0 means not initialized. Within the Java code of this class it is
     * written only by uninit, which clears it.
     */
    public long session;

    /**
     * Listeners are held weakly, so the caller must keep its own strong reference or callbacks
     * stop once the listener is collected.
     */
    private WeakReference<ErrorListener> weakRefErrorListener;

    private WeakReference<OnCloudRecordPlaybackStateListener> weakRefStateListener;

    private WeakReference<OnCloudRecordPlayedTimeCallback> weakRefPlayedTimeCallback;

    /**
     * 用于初始化session
     * @param sessionId session句柄
     * @return
     */
    public boolean init(int sessionId) {
        return nativeInit(sessionId);
    }

    /**
     * 开始播放
     * @param streamOrigin 流来源
     * @param videoReceiver 数据帧回调
     * @param audioReceiver 数据帧回调
     * @return 未初始化或回调为空时返回-1
     */
    public int playByVideoRaw(boolean streamOrigin, DanaDevSession.VideoRawReceiver videoReceiver,
                              DanaDevSession.AudioReceiver audioReceiver) {
        // Both receivers are required; a null receiver or an uninitialized session yields -1
        // without reaching native code.
        if (session == 0 || videoReceiver == null || audioReceiver == null) {
            return -1;
        }

        return nativePlayByVideoRaw(streamOrigin, videoReceiver, audioReceiver);
    }


    public static class RecordFrameData {
        public int channel;
        public int format;
        public long timeStamp;
        public boolean isKeyFrame;
        public byte[] data;

        @Override
        public String toString() {
            // Reports the frame's data length rather than its bytes.
            return "RecordFrameData: " + "channel = " + channel + "; format = " + format + "; timeStamp = " + timeStamp
                + "; isKeyFrame = " + isKeyFrame + "; data.size = " + data.length;
        }
    }

    /**
     * 对外接口 用于操作数据缓冲区
     *
     * 调用该方法 将本地的一段byte数组 复制到jni层缓冲区
     *
     * @param fileId 云播文件ID
     * @param type 数据类型
     * @param timeMillis 时间 单位ms
     * @param video 视频数据
     * @param keyFrame 关键帧标识
     * @param hasMoreData 是否有后续数据
     * @param hasAudio 是否有音频
     * @return 写入成功或未初始化、数据为空时返回true
     */
    public boolean writeDataBytes(String fileId, int type, int timeMillis, byte[] video, int keyFrame, boolean hasMoreData, boolean hasAudio) {
        // Null data or no session returns true here, so a caller cannot tell a skipped write from
        // a successful one.
        if (session == 0 || video == null) {
            return true;
        }

        // Native code returns 0 on success; any other code becomes false.
        return nativeWriteBytes(fileId, type, timeMillis, video, keyFrame, hasMoreData, hasAudio) == 0;
    }

    private native boolean nativeInit(int sessionId);

    /**
     * @param streamOrigin
     * @param videoReceiver
     * @param audioReceiver
     * @return
     */
    private native int nativePlayByVideoRaw(boolean streamOrigin, DanaDevSession.VideoRawReceiver videoReceiver,
                                            DanaDevSession.AudioReceiver audioReceiver);

    /**
     *
     * @param fileId 云播文件ID
     * @param type 数据类型
     * @param timeMillis 时间 单位ms
     * @param video 视频数据
     * @param keyFrame 关键帧标识
     * @param hasMoreData 是否有后续数据
     * @param hasAudio 是否有音频
     * @return 0表示成功
     */
    private native int nativeWriteBytes(String fileId, int type, int timeMillis, byte[] video, int keyFrame, boolean hasMoreData, boolean hasAudio);

    public void pause() {
        nativePause();
    }

    private native void nativePause();

    public void resume() {
        nativeResume();
    }

    private native void nativeResume();

    public void stop() {
        if (session == 0) {
            return;
        }
        nativeStop();
    }

    private native void nativeStop();

    /**
     * Returns -1 if already uninitialized; otherwise returns the native result and clears session
     * whatever that result is, so a second call returns -1.
     */
    public int uninit() {
        if (session == 0) {
            return -1;
        }
        int result = nativeUninit();
        session = 0;
        return result;
    }

    private native int nativeUninit();

    public void setOnErrorListener(ErrorListener l) {
        weakRefErrorListener = new WeakReference<>(l);
    }

    public void setOnPlaybackStateListener(OnCloudRecordPlaybackStateListener l) {
        weakRefStateListener = new WeakReference<>(l);
    }

    public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback l) {
        weakRefPlayedTimeCallback = new WeakReference<>(l);
    }

    /**
     * jni层出错时回调
     */
    private void nativeErrorCallBack() {
        // Nothing is reported if no listener was set or the weak reference has been cleared.
        if (weakRefErrorListener != null) {
            ErrorListener listener = weakRefErrorListener.get();
            if (listener != null) {
                listener.onError(this);
            }
        }
    }

    public interface ErrorListener {
        void onError(CloudPlayback playback);
    }

    public interface OnPlaybackEndListener {
        void onPlaybackEnd(CloudPlayback playback);
    }


    private void nativePlaybackEnd() {
        if (weakRefStateListener != null) {
            OnCloudRecordPlaybackStateListener listener = weakRefStateListener.get();
            if (listener != null) {
                listener.onPlaybackEnd();
            }
        }
    }


    /**
     * 更新播放时间
     * @param timestamp 时间戳
     */
    private void nativeOnTimeChange(long timestamp) {
        // The timestamp is passed through unchanged to onMillisecondTimeChanged; the update is
        // dropped when no callback is alive.
        if (weakRefPlayedTimeCallback != null) {
            OnCloudRecordPlayedTimeCallback callback = weakRefPlayedTimeCallback.get();
            if (callback != null) {
                callback.onMillisecondTimeChanged(timestamp);
            }
        }

    }



}
