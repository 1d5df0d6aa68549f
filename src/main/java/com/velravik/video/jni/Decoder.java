/*
 * Wraps a native video decoder and audio output loaded from the decoder library. The constructor
 * initialises the native side with the stream type and the app key read from the manifest
 * meta-data, and setFormat passes the chosen output color format down. NAL units are fed in with
 * consumeNalUnitsFromDirectBuffer. isFrameReady, the decode and copy calls, and the width, height
 * and byte-size queries then read decoded frames back. Audio output and recording go through
 * writeAudioData, startRecord and stopRecord, and destroy releases the native state.
 */
package com.velravik.video.jni;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velravik.video.view.opengl.VelravikRenderer;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能：视频解码，音频输出
 */
public class Decoder {
    // 视频解码, 设备的码流类型
    public static final int DECODE_TYPE_H264 = 1;
    public static final int DECODE_TYPE_MPEG4 = 3;
    public static final int DECODE_TYPE_H265 = 4;

    // 解码输出的色彩格式
    public static final int COLOR_FORMAT_YUV420 = 0;
    public static final int COLOR_FORMAT_RGB565LE = 1;
    public static final int COLOR_FORMAT_BGR32 = 2;
    private static byte[] buffer = new byte[8];
    private Bitmap bitmap;
    private int cdata;
    private int colorFormat;
    private VelravikRenderer glRenderer;
    private AtomicBoolean screenShot = new AtomicBoolean(false);
    private int mType;
    /**
     * Holds -1 until setFormat is called; the COLOR_FORMAT constants run from 0 to 2.
     */
    private int mFormat = -1;
    private static final String META_DATA_KEY = "app_key";

    static {
        // Loaded when the class initialises, so the natives exist before the constructor calls
        // nativeInit.
        System.loadLibrary("decoder");
    }

    public Decoder(Context context, int type) {
        // type is expected to be one of the DECODE_TYPE constants; the Java side keeps it only for
        // getType.
        nativeInit(context, getAppKey(context), type);
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * 设定渲染器
     *
     * @param renderer
     */
    public void setRenderer(VelravikRenderer renderer) {
        this.glRenderer = renderer;
    }

    /**
     * The value is stored and forwarded to native without any range check.
     */
    public void setFormat(int format) {
        this.mFormat = format;
        nativeSetFormat(mFormat);
    }

    public int getFormat() {
        return mFormat;
    }

    /**
     * Returns "" when the package info or its meta-data is missing. If the meta-data has no
     * app_key entry, bundle.get yields null and null is returned. A non-string value under that
     * key throws ClassCastException, which the catch below does not cover.
     */
    private String getAppKey(Context context) {
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo == null) {
                return "";
            }

            Bundle bundle = appInfo.metaData;
            if (bundle == null) {
                return "";
            }

            return (String) bundle.get(META_DATA_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     * @param appKey  app key
     * @param type    视频解码类型
     */
    private native void nativeInit(Context context, String appKey, int type);

    /**
     * 反初始化
     */
    public void destroy() {
        nativeDestroy();
    }

    private native void nativeDestroy();

    public static native boolean nativeCheckAuth(Context context, String type);

    /**
     * 帧输出格式
     * COLOR_FORMAT_YUV420
     * COLOR_FORMAT_RGB565LE
     * COLOR_FORMAT_BGR32
     *
     * @param format
     */
    private native void nativeSetFormat(int format);

    /**
     * 获取解码视频输出的宽度
     */
    public native int getWidth();

    /**
     * 获取解码视频输出的高度
     */
    public native int getHeight();

    /**
     * 获取一帧图像的Byte数据大小
     */
    public native int getOutputByteSize();

    /**
     * 解码一帧
     *
     * @param src
     * @return 帧时间戳，目前是秒作为单位，
     */
    public native long decodeFrameToDirectBuffer(ByteBuffer src);

    /**
     * 获取YUV帧数据
     *
     * @param dst
     * @return 帧时间戳，目前是秒作为单位，
     */
    public native long copyFrameDataToRGB(ByteBuffer dst);

    /**
     * consume网络层的nalu数据
     *
     * @param nalu      网络层的nalu数据
     * @param frameType nalu的帧类型
     * @param timestamp nalu的时间戳
     */
    public native void consumeNalUnitsFromDirectBuffer(ByteBuffer nalu, int frameType, long timestamp);

    /**
     * 是否有帧数据，用以告诉VideoView是否调用GLSurfaceView.requestRender()
     */
    public native boolean isFrameReady();

    /**
     * 写音频数据，数据为原始PCM，16bit, 16KHz，否则可能有杂音或无法识别
     */
    public native int writeAudioData(byte[] pcmData);

    /**
     * 开始录像
     *
     * @param path         录像文件的完整路径，包括路径与文件名
     * @param gain_percent 采样增益, -100(无)  0~100(系统默认)
     * @return 状态码，0--成功
     */
    public native int startRecord(String path, int gain_percent);

    /**
     * 停止录像
     */
    public native void stopRecord();
}
