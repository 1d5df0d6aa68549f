/*
 * Starts an upload of a local file through OssHttpClient and relays its events to a LoadCallback
 * keyed by uniId. resumableUploadFromVelravik checks that the file exists, then initDataUpload
 * starts the upload and hands the returned handler to the callback. Progress events carry a rough
 * speed in KB per second, measured with the lastTime and lastbyte fields, which belong to the
 * instance and persist between uploads. LoadCallback is the listener type that DownloadUtils also
 * uses.
 */
package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;

import java.io.File;
import java.text.NumberFormat;

public class UploadUtils {

    /**
     * Stays 0 until the first progress event that has a callback, and is never reset afterwards.
     */
    private long lastTime = 0L;
    private long lastbyte = 0L;

    public void resumableUploadFromVelravik(FileObjectInfo objectInfo, String desFilePath, String
            objname, String source, String filePath, Context
                                                  context, String storeId, final long uniId,
                                          boolean isTypedVideo, final LoadCallback loadCallback) {
        File iFile = new File(filePath);
        // If the file is missing, nothing starts and no callback method is called, not even
        // onFailure.
        if (iFile.exists()) {
            // storeId is passed as objName; the path handed to the upload is filePath.
            initDataUpload(objectInfo, context, filePath, storeId, uniId, isTypedVideo, loadCallback);
        }
    }


    protected void initDataUpload(FileObjectInfo objectInfo, Context context, String filePathString, String objName, final
    long uniId, boolean isTypedVideo, final LoadCallback loadCallback) {
        OssHttpClient ossHttpClient = new OssHttpClient();
        OssHttpClient.Handler handler = ossHttpClient.upload(
                OssHttpClient.TokenType.CLOUD_TOKEN,filePathString,
                objectInfo,
                new OssHttpClient.RequestCallBack() {
                    @Override
                    public void onFailure(String objectName, Exception e,
                                          String type) {
                        LogUtil.e("upload", "onFailure: uniId = " + uniId + "/ msg:" + e.getMessage());
                        if (loadCallback != null) {
                            loadCallback.onFailure(uniId, e.getMessage());
                        }
                    }

                    @Override
                    public void onStart(String objectName) {

                    }

                    @Override
                    public void onSuccess(String object_name) {
                        LogUtil.e("upload", "onsuccess: uniId = " + uniId);
                        if (loadCallback != null) {
                            loadCallback.onSuccess(uniId);
                        }
                    }

                    @Override
                    public void onProgress(String objectName, long totalSize,
                                           long currentSize) {

                        // Speed is only measured when a callback is set, so without one lastTime
                        // stays 0.
                        if (loadCallback != null) {
                            int this_speed = -1;
                            // 显示网速
                            if (lastTime == 0L) {
                                lastTime = System.currentTimeMillis();
                                lastbyte = currentSize;
                            } else {
                                long currentTime = System.currentTimeMillis();
                                // 超过一秒
                                if (currentTime - lastTime > 1000) {
                                    // Speed is the KB sent since the last sample divided by the
                                    // elapsed seconds: 1048576 bytes over 4000 ms gives 1024 / 4 =
                                    // 256 KB/s. It is refreshed at most about once a second.
                                    NumberFormat numberFormat = java.text.NumberFormat
                                            .getInstance();
                                    numberFormat.setMaximumFractionDigits(2);
                                    // 单位kb
                                    this_speed = (int) (((currentSize - lastbyte) / 1024F) / ((currentTime -
                                            lastTime) / 1000F));
                                    lastbyte = currentSize;
                                    lastTime = currentTime;
                                }
                            }
                            LogUtil.e("upload", "onprogress: uniId = " + uniId + "; byteCount = " + currentSize + "; size = " +
                                    totalSize);
                            // 上传的字节数
                            loadCallback.onProgress(uniId, this_speed, (int) currentSize, (int) totalSize);
                        }
                    }
                }, isTypedVideo);
        if(loadCallback != null){
            // The handler returned by upload() is handed to the caller for the running task.
            loadCallback.onTaskHandler(handler);
        }
    }


    /**
     * Listener shared by uploads and downloads; every method except onTaskHandler receives the
     * uniId given when the task started.
     */
    public interface LoadCallback {

        void onTaskHandler(OssHttpClient.Handler handler);

        void onSuccess(long uniId);

        /**
         * speed is in KB/s, or -1 when no new sample was taken; lenght is the bytes transferred so
         * far and size is the total.
         */
        void onProgress(long uniId, int speed, int lenght, int size);

        void onFailure(long uniId, String msg);
    }
}
