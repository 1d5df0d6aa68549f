/*
 * Plays back a recorded file through native code. The caller sets the file path, a video receiver,
 * an audio receiver and an optional state listener, then calls initRecordPlay, which hands them to
 * the native player in that order. After that, recordPlay, recordSeekTo, pauseRecordPlay,
 * resumeRecordPlay and getRecordFileInfo drive playback, and each first checks that recordSession
 * differs from INVALID_VALUE. destoryRecordPlay releases the native side without that check.
 * RecordFileInfo carries the file description returned by native code.
 */
package com.velravik.video.jni;

import android.text.TextUtils;

import com.velravik.video.sdk.device.entity.Connection;

public class DanaRecordPlay {
    /**
     * Sentinel for recordSession: 0 means there is no playback session, and every guarded method
     * bails out while the field still holds it.
     */
    private static final  int INVALID_VALUE = 0;

    private String mRecordFilePath;
    /**
     * The play, seek, pause, resume and info methods compare this against INVALID_VALUE; this
     * class only reads it.
     */
    private long recordSession = INVALID_VALUE;
    private OnRecordPlayStateListener mRecordPlayStateListener;
    private Connection.RawLiveVideoReceiver mVideoReceiver;
    private Connection.LiveAudioReceiver mAudioReceiver;

    public  DanaRecordPlay(){
    }

    public void setRecordFilePath(final String path){
         mRecordFilePath = path;
    }

    public void setVideoReceiver(final Connection.RawLiveVideoReceiver receiver){
        mVideoReceiver = receiver;
    }

    public void setAudioReceiver(final Connection.LiveAudioReceiver receiver){
        mAudioReceiver = receiver;
    }

    public void setOnRecordPlayStateListener(final OnRecordPlayStateListener listener){
        mRecordPlayStateListener = listener;
    }

    /**
     * Returns true only if the path is non-empty, native init returns 0 and both receivers are
     * set; the listener is optional. Native init runs before the receiver checks, so a missing
     * receiver yields false after the native player has already been initialised with the path.
     */
    public boolean initRecordPlay(){
        boolean result = false;
        if (TextUtils.isEmpty(mRecordFilePath))
            return result;

        if(nativeInitRecordPlay(mRecordFilePath) != 0)
            return result;

        if(mVideoReceiver != null) {
            nativeSetVideoReceiver(mVideoReceiver);
        }else
            return result;

        if(mAudioReceiver != null) {
            nativeSetAudioReceiver(mAudioReceiver);
        }else
            return result;

        // A null listener is simply not registered, so playback can run without state callbacks.
        if(mRecordPlayStateListener != null){
            nativeSetRecordPlayStateListener(mRecordPlayStateListener);
        }

        return true;
    }

    /**
     * Returns false both when there is no session and when nativeStartPlay returns a non-zero
     * status.
     */
    public boolean recordPlay(){
        boolean result = false;
        if (recordSession == INVALID_VALUE)
            return result;

        if (nativeStartPlay() != 0)
            return result;

        return true;
    }

    /**
     * Returns null while no session exists; otherwise it returns whatever nativeGetRecordFileInfo
     * gives, with no further check.
     */
    public RecordFileInfo getRecordFileInfo(){
        if (recordSession == INVALID_VALUE)
            return null;

        RecordFileInfo info = nativeGetRecordFileInfo();

        return info;
    }

    /**
     * Unlike the other control methods, this calls native code without the session check.
     */
    public void destoryRecordPlay(){
        nativeDestoryRecordPlay();
    }

    /**
     * postion is passed to native unchanged, and its unit is not defined here; a non-zero native
     * status maps to false.
     */
    public boolean recordSeekTo(final int postion){
        boolean result = false;
        if (recordSession == INVALID_VALUE)
            return result;

        if(nativeRecordSeekTo(postion) != 0)
            return result;

        return true;
    }

    /**
     * Pause and resume are silent no-ops without a session and report no native outcome.
     */
    public void pauseRecordPlay(){

        if (recordSession == INVALID_VALUE)
            return;

        nativePauseRecordPlay();
    }

    public void resumeRecordPlay(){

        if (recordSession == INVALID_VALUE)
            return;

        nativeResumeRecordPlay();
    }

    /**
     * These are the callbacks the native player can invoke once the listener is registered through
     * initRecordPlay.
     */
    public interface OnRecordPlayStateListener {
        public void onRecordPlaySeekPause();
        public void onRecordPlaySeekReplay();
        public void onRecordPlayingError();
        public void onRecordPlayingEnd();
    }

    /**
     * Fields are package-private with no setters; this class only reads them, and callers get
     * instances through getRecordFileInfo.
     */
    public static class RecordFileInfo{
                         /** 主机名 */
         String host;
                         /** 设备名 */
         String deviceName;
                         /** 通道 */
         int channel;
                         /** 设备的通道数量 */
         int channelNum;
                         /** 通道名称 */
         String channelName;
                        /** 开始时间 */
         int startTime;
                        /** 文件结束时间 */
         int endTime;
                        /** 文件长度 （if video:in KB， if audio:in second） */
         int fileLength;
                        /** 时长，单位为秒 */
         int duration;
                        /** 音频编码：采样率   8000 --> 8k  ， 16000 --> 16k */
         int samplesPerSec;
                        /** 音频量化位数 8 或 16 */
         int bitsPerSample;
            /*  0:文件无错
                1:文件正在录制
                2:文件不存在
                3:读取文件头错误
                4:读取文件长度错误
                5:读取文件头扩展信息错误
                6:加载文件失败
                7:无效文件句柄
                8:读取数据错误  */
         int writing;

        public String getHost() {
            return host;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getChannel() {
            return channel;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getFileLength() {
            return fileLength;
        }

        public int getDuration() {
            return duration;
        }

        public int getSamplesPerSec() {
            return samplesPerSec;
        }

        public int getBitsPerSample() {
            return bitsPerSample;
        }

        public int getWriting() {
            return writing;
        }
    }

    /**
     * Native methods that return int signal success with 0, as the != 0 checks above assume.
     */
    private native RecordFileInfo nativeGetRecordFileInfo();
    private native int  nativeInitRecordPlay(final String path);
    private native int  nativeRecordSeekTo(final int postion);
    private native int nativeStartPlay();
    private native void nativeDestoryRecordPlay();
    private native void nativePauseRecordPlay();
    private native void nativeResumeRecordPlay();
    private native void nativeSetAudioReceiver(final Connection.LiveAudioReceiver receiver);
    private native void nativeSetVideoReceiver(final Connection.RawLiveVideoReceiver receiver);
    private native void nativeSetRecordPlayStateListener(final OnRecordPlayStateListener listener);
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
