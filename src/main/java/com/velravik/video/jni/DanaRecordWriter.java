/*
 * Writes video and audio frames to a recording file through native code. init recreates the target
 * as an empty file and opens the native writer. writeVideoData and writeAudioData then pass frames
 * on, each under its own lock, so one video write and one audio write can run together but never
 * two of the same kind. destroy takes both locks before closing the native writer. Writes succeed
 * only while the isInit flag is set and session is non-zero.
 */
package com.velravik.video.jni;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 功能：文件写操作
 */
public class DanaRecordWriter implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final int DATA_TYPE_VIDEO = 1;
    private static final int DATA_TYPE_AUDIO = 2;
    private static final long INVALID_VALUE = 0L;

    // native 存储对象
    private long session = INVALID_VALUE;
    // 用于实现多线程对象同步
    private Object videoWriteLock = new Object();
    private Object audioWriteLock = new Object();
    // 初始化是否完成
    private boolean isInit = false;

    // 定义 native 接口

    /**
     * 初始化
     *
     * @return
     */
    private native int initRecordWriter(String path);

    private native int writeDatas(int dataType, long timestamp, byte[] stream, int length, boolean isIFrame);

    private native int destroyWriter();

    // 提供给外部的接口

    /**
     * 初始化
     *
     * @return true，完成初始化； false， 未完成初始化
     */
    public boolean init(String path) {
        // An empty or null path returns false before any file is touched.
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        // An existing regular file at the path is deleted and a new empty one is created, so each
        // init starts a fresh recording; a directory at the path is left alone. An IOException
        // from createNewFile returns false before native init runs.
        File targetFile = new File(path);
        if (targetFile.exists() && targetFile.isFile()) {
            targetFile.delete();
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        // isInit mirrors the native result: 0 sets it and any other code clears it, so a failed
        // re-init also disables writes.
        int ret = initRecordWriter(path);
        if (ret == 0) {
            isInit = true;
        } else {
            isInit = false;
        }

        return isInit;
    }

    /**
     * 写视频数据
     */
    public boolean writeVideoData(final long timestamp, final byte[] stream, final int length, final boolean isIFrame) {
        boolean result = false;
        synchronized (videoWriteLock) {
            if (!isInit) {
                return result;
            }

            if (session == INVALID_VALUE) {
                return result;
            }

            // A null array is rejected here; length is passed to native as given.
            if (stream == null) {
                return result;
            }
            int ret = 0;
            ret = writeDatas(DATA_TYPE_VIDEO, timestamp, stream, length, isIFrame);

            // Any non-zero native status means the frame was not written.
            if (ret != 0) {
                return result;
            }
            result = true;
        }

        return result;
    }

    /**
     * 写音频数据
     */
    public boolean writeAudioData(final long timestamp, final byte[] stream, final int length, final boolean isIFrame) {
        boolean result = false;
        synchronized (audioWriteLock) {
            if (!isInit) {
                return result;
            }

            if (session == INVALID_VALUE) {
                return result;
            }

            if (stream == null) {
                return result;
            }

            int ret = 0;
            // Audio frames carry the isIFrame flag to native code too, and DATA_TYPE_AUDIO tells
            // the writer which stream the data belongs to.
            ret = writeDatas(DATA_TYPE_AUDIO, timestamp, stream, length, isIFrame);
            if (ret != 0) {
                return result;
            }
            result = true;
        }

        return result;
    }

    /**
     * 销毁
     *
     * @return true，完成销毁； false， 未完成销毁
     */
    public boolean destroy() {
        boolean result = false;
        // isInit is cleared before the locks are taken. Both locks are then held in
        // video-then-audio order, so a write already in progress finishes before destroyWriter
        // runs.
        isInit = false;

        synchronized (videoWriteLock) {
            synchronized (audioWriteLock) {
                if (session != INVALID_VALUE) {
                    int ret = destroyWriter();

                    if (ret != 0) {
                        return result;
                    }
                    result = true;
                } else {
                    // No native session counts as already destroyed and returns true.
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Reports the native session, not the isInit field. After destroy() the field is false, while
     * this can still return true if session is still non-zero.
     */
    public boolean isInit() {
        return session != INVALID_VALUE;
    }
}
