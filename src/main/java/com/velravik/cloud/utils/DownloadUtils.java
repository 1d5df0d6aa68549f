/*
 * Starts a resumable download of a cloud object through OssHttpClient and relays its events to an
 * UploadUtils.LoadCallback keyed by uniId. The public entry makes sure the destination file
 * exists. initDataResumableDownload then splits the entity's local path into a directory and a
 * file name, starts the download and hands the returned handler to the callback. Progress events
 * also carry a rough speed in KB per second, measured with the lastTime and lastbyte fields, so
 * one instance keeps speed state across every download it starts.
 */
package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.cloud.domain.DownEntity;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class DownloadUtils {

    /**
     * Time in ms of the last speed sample; 0 means none yet, so the next progress event only
     * records a baseline. It is never reset, so it carries over between downloads on the same
     * instance.
     */
    private long lastTime = 0L;
    private long lastbyte = 0L;


    /**
     * Only objectInfo, entity, desFilePath, mContext, uniId and loadCallback are passed on; the
     * other arguments are not read here.
     */
    public void resumableDownloadFromVelravik(DownLoadObjectInfo objectInfo, final DownEntity entity,
                                            String uploadFilePath, String source, String filePath, String desFilePath,
                                            Context mContext, final long uniId, final UploadUtils.LoadCallback
                                                    loadCallback){

        File files = new File(desFilePath);
        // A failure to create the file is only printed, and the download still starts.
        if(!files.exists()){
            try {
                files.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        initDataResumableDownload(objectInfo, entity, mContext, desFilePath, uniId, loadCallback);
    }


    private void initDataResumableDownload(DownLoadObjectInfo objectInfo, DownEntity downEntity,
                                           Context context, String desFilePath, final long uniId,
                                           final UploadUtils.LoadCallback loadCallback){

        String fileName = downEntity.getFile_name();
        // Takes everything in local_path before the first occurrence of the file name, e.g.
        // "/sdcard/a/b.mp4" with name "b.mp4" gives "/sdcard/a/". If the name does not occur,
        // indexOf returns -1 and substring throws.
        String filePathdir = downEntity.getLocal_path().substring(0, downEntity.getLocal_path().indexOf
                (fileName));
        LogUtil.d("download", "fileName = " + fileName + " ; filePathdir = " + filePathdir);
        OssHttpClient ossHttpClient = new OssHttpClient();
        OssHttpClient.Handler handler;
            handler = ossHttpClient.download(OssHttpClient
                            .TokenType.CLOUD_TOKEN, filePathdir, fileName, objectInfo,
                    true, new OssHttpClient.RequestCallBack() {
                        @Override
                        public void onFailure(String objectName, Exception e, String type) {
                            // Failures are logged and reported only when a callback is set; the
                            // message passed on may be null.
                            if (loadCallback != null) {
                                e.printStackTrace();
                                LogUtil.d("download", "failure: uniId = " + uniId + " ; msg = " + e.getMessage());
                                loadCallback.onFailure(uniId, e.getMessage());
                            }
                        }

                        @Override
                        public void onStart(String objectName) {

                        }

                        @Override
                        public void onSuccess(String object_name) {
                            if (loadCallback != null) {
                                loadCallback.onSuccess(uniId);
                            }
                        }

                        @Override
                        public void onProgress(String objectName, long totalSize, long
                                currentSize) {

                            // Stays -1 on the first event and on any event within a second of the
                            // last sample, telling the callback there is no fresh speed.
                            int this_speed = -1;
                            // 显示网速
                            if (lastTime == 0L) {
                                lastTime = System.currentTimeMillis();
                                lastbyte = currentSize;
                            } else {
                                long currentTime = System.currentTimeMillis();
                                // 超过一秒
                                if (currentTime - lastTime > 1000) {
                                    // Speed is the KB received since the last sample divided by
                                    // the elapsed seconds: 512000 bytes over 2000 ms gives 500 / 2
                                    // = 250 KB/s, and the sample point then moves to now.
                                    NumberFormat numberFormat = java.text.NumberFormat.getInstance();
                                    numberFormat.setMaximumFractionDigits(2);
                                    // 单位kb
                                    this_speed = (int) (((currentSize - lastbyte) / 1024F) / ((currentTime -
                                            lastTime) / 1000F));
                                    lastbyte = currentSize;
                                    lastTime = currentTime;
                                }
                            }
                            if (loadCallback != null) {
                                // Called on every progress event, whether or not a new speed was
                                // measured.
                                loadCallback.onProgress(uniId, this_speed, (int) currentSize, (int) totalSize);
                            }
                        }
                    });
        if(loadCallback != null){
            // The handler returned by download() is handed to the caller for the running task.
            loadCallback.onTaskHandler(handler);
        }
    }
}
