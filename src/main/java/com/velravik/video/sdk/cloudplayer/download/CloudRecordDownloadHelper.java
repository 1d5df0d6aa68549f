/*
 * Streams one cloud-stored recording object from an OSS bucket to a listener in 16 KB chunks on
 * background tasks, and can then move on to the next sequentially numbered object. startDownload
 * builds the OSS client and runs downloading on a worker, which reads the object's length with a
 * HEAD request, derives the usable byte range, reads two codec bytes just past that range, then
 * fetches from mOffset to the range end. Each chunk goes to OnDownloadDatasListener, and the whole
 * session ends with one extra callback whose isDownloadOver is true. Failures are retried after a
 * 500 ms sleep up to a fixed count. The volatile continue flag, cleared by stopDownload or by the
 * screenshot timer, halts reading and retries.
 */
package com.velravik.video.sdk.cloudplayer.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.VelravikCloudToken;

import java.io.IOException;
import java.io.InputStream;

public class CloudRecordDownloadHelper {
    private static final String TAG = CloudRecordDownloadHelper.class.getSimpleName();
    private static final String HOST_PROTOCOL = "https://";

    /**
     * Timeouts in milliseconds, 20 s each, passed to the OSS ClientConfiguration together with the
     * concurrency and SDK-level retry limits below.
     */
    private static final int DEFAULT_CONNECTION_TIME_OUT = 1000 * 20;
    private static final int DEFAULT_SOCKET_TIME_OUT = 1000 * 20;
    private static final int DEFAULT_MAX_CONCURRENT_REQ = 5;
    private static final int DEFAULT_MAX_ERROR_RETRY_TIMES = 5;

    /**
     * In screenshot mode the handler stops the download 30000 ms after a range request starts, and
     * 2048 * 1024 = 2097152 bytes read also counts as complete; FILE_STORAGE objects end with a
     * 2048-byte tail that is kept out of the usable range.
     */
    private static final int MAX_CATCH_PIC_TOLERATE_TIME = 30000;
    private static final int DEFAULT_CATCH_PICTURE_SIZE = 2048 * 1024;
    private static final int FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE = 2048;

    private static final int MSG_CATCH_PIC_TIME_OUT = 1;
    /**
     * Upper bound for retryDownload; because the check there is <=, up to eleven retries run
     * before the session is ended.
     */
    private static final int MAX_RETRY_DOWNLOAD_TIMES = 10;

    private Context mContext;
    private String mHostName;
    private String mBucketName;
    private String mObjectName;
    /**
     * Byte position in the object where the next range request starts; every chunk read advances
     * it, and only a completed object resets it to 0.
     */
    private int mOffset;
    private OSS mOssClient;

    /**
     * Bytes that hold media data, recomputed on every HEAD query; its end is also the anchor for
     * locating the two codec bytes.
     */
    private Range mUsableRange;
    private long mTotalSize;
    private int mVideoCodec;
    private int mAudioCodec;
    /**
     * Bytes read across all passes of the current object; only the screenshot-mode completion
     * check uses it.
     */
    private int mTotalDownloadSize = 0;
    /**
     * Absolute index of the last byte received, with -1 meaning nothing yet, so that begin - 1
     * plus the bytes read lands exactly on the last index.
     */
    private long mDownloadedIndex = -1;

    private boolean mAutoDownloadNext = false;
    /**
     * Volatile because the main-thread handler and stopDownload callers clear it while the worker
     * reads it between chunks.
     */
    private volatile boolean mContinueDownloading = true;
    private boolean mIsCatchPic = false;
    private String mUuid;
    private CloudRecordStorageType mCloudType;

    private OnDownloadDatasListener mDownloadDatasListener;
    private OnDownloadErrorCallback mDownloadErrorCallback;
    private OnDownloadStateListener mDownloadStateListener;

    /**
     * Counts consecutive retries; reset after a completed object or once the limit is reached.
     */
    private int mRetryDownloadTimes = 0;

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever worker armed it;
     * the worker notices the cleared flag only after its current chunk.
     */
    Handler mTolerateTimeHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CATCH_PIC_TIME_OUT) {
                DanaLog.d(TAG, "***tolerate time out***");
                // 当截图容忍时间超时后, 结束下载
                setContinueDownloading(false);
            }
        }
    };

    public CloudRecordDownloadHelper(Context context, String uuid, boolean isCatchPic, CloudRecordStorageType cloudType,
                                     int offset, String host, String bucketName, String objectName, boolean autoDownloadNext) {
        this.mContext = context;
        this.mHostName = host;
        this.mBucketName = bucketName;
        this.mObjectName = objectName;
        this.mOffset = offset;

        this.mAutoDownloadNext = autoDownloadNext;
        this.mCloudType = cloudType;
        this.mIsCatchPic = isCatchPic;
        this.mUuid = uuid;

        DanaLog.d(TAG, "host:"+mHostName+"; bucketName = "+mBucketName
                +"; objectName = "+objectName+"; offset"+offset);

        setContinueDownloading(true);
    }

    //***************************************** public function ************************************

    /**
     * 启动下载
     */
    public void startDownload() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The client must exist before downloading runs, since every query returns false
                // while mOssClient is null.
                initOssClient();
                downloading();
            }
        });
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Only clears the flag: reading stops after the chunk in progress, and the following retry
        // or pass sees the flag and ends with the download-over callback.
        setContinueDownloading(false);
    }


    //***************************************** private function *************************************

    private void downloading() {
        DanaLog.d(TAG, "downloading");

        //step 1 . 查询oss文件大小, 并失败重试
        if (queryObjectUsableRange()) {

            //step 2 . 解析视频类型与音频类型
            if (!parseVideoAndAudioType()) {
                //解析失败, 以默认帧类型显示
                mVideoCodec = 1;
                mAudioCodec = 101;
            }

            // Resumes from mOffset, so a later pass starts at the first byte not yet delivered;
            // e.g. offset 16384 with usable end 99999 requests bytes 16384..99999.
            Range downloadRange = new Range(mOffset, mUsableRange.getEnd());
            //step 3 . 以range方式下载数据内容
            if (downloadObjectWithRange(downloadRange)) {
                // The length is queried again after reading, so the completion check compares
                // against the object's current usable end.
                if (queryObjectUsableRange()) {
                    if (checkObjectDownloadOver()) {
                        // 下载完一个文件后重置下载状态
                        clearDownloadCacheWhenOver();
                        // The stop request is captured before the flag is set back to true for the
                        // next object, so a stop during this object still prevents moving on.
                        boolean stopRequested = !isContinueDownloading();
                        setContinueDownloading(true);
                        if(mDownloadStateListener != null){
                            mDownloadStateListener.onDownloadSuccess(mObjectName);
                        }
                        if (mAutoDownloadNext && !stopRequested) {
                            mObjectName = gainNextObjectName();
                            if (mObjectName != null) {
                                // The next object starts at offset 0 because
                                // clearDownloadCacheWhenOver has just reset the progress fields.
                                downloadAgainOnWorker();
                            } else {
                                //file storage 没有下一个文件了, 调用下载结束回调
                                invokeDownloadOver();
                                DanaLog.d(TAG, "invokeDownloadOver");
                            }
                        } else {
                            //file storage 不自动下载下一个文件, 调用下载结束回调
                            invokeDownloadOver();
                            DanaLog.d(TAG, "invokeDownloadOver");
                        }
                    } else {
                        // An unfinished object gets another pass from the advanced mOffset on a
                        // new task rather than on this thread.
                        if (isContinueDownloading()) {
                            //还没下载完的情况下, 继续下载
                            downloadAgainOnWorker();
                        } else {
                            // 下载被外部停止
                            invokeDownloadOver();
                            DanaLog.d(TAG, "invokeDownloadOver");
                        }
                    }
                } else {
                    invokeDownloadOver();
                    DanaLog.d(TAG, "invokeDownloadOver");
                }
            } else {
                // 下载失败, 重新下载
                DanaLog.d("CloudRecordObtainFramesUtil", "******download ret false*****");
                retryDownload();
            }
        } else {
            // A failed size query is retried the same way as a failed read.
            retryDownload();
        }
    }

    public void setOnDownloadDatasListener(OnDownloadDatasListener listener) {
        this.mDownloadDatasListener = listener;
    }

    public void setOnDownloadErrorCallback(OnDownloadErrorCallback callback) {
        this.mDownloadErrorCallback = callback;
    }

    public void setOnDownloadStateListener(OnDownloadStateListener callback){
        this.mDownloadStateListener = callback;
    }

    public interface OnDownloadDatasListener {
        void onDownloadDatasCallback(String uuid, String objectName, int videoCodec, int audioCodec,
                                     byte[] datas, int length, boolean isEnd, boolean isDownloadOver);
    }

    public interface OnDownloadErrorCallback {
        void onDownloadError(Exception e);
    }

    public interface OnDownloadStateListener{
        void onDownloadSuccess(String objectName);
    }

    // ****************************** 内部函数调用 *******************************************

    /**
     * 初始化oss client
     */
    private void initOssClient() {
        // The OSS SDK calls this when it needs credentials; if fetching the device token throws,
        // the error callback fires and null is handed back to the SDK.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    UserCloudToken token = VelravikCloudToken.newInstance().getDeviceCloudToken();
                    DanaLog.d(TAG, "getFederationToken, success");
                    return new OSSFederationToken(token.getCloudKeyId(), token.getCloudKeySecret(),
                            token.getCloudToken(), token.getCloudExpireTime());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mDownloadErrorCallback != null) {
                        mDownloadErrorCallback.onDownloadError(e);
                    }
                    DanaLog.d(TAG, "getFederationToken, error");
                    return null;
                }
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(DEFAULT_CONNECTION_TIME_OUT);
        conf.setMaxErrorRetry(DEFAULT_MAX_ERROR_RETRY_TIMES);
        conf.setMaxConcurrentRequest(DEFAULT_MAX_CONCURRENT_REQ);
        conf.setSocketTimeout(DEFAULT_SOCKET_TIME_OUT);

        String endPoint = HOST_PROTOCOL + mHostName;
        // The system property velravik.oss.endpoint points the client elsewhere, the host kept in
        // the Host header.
        String setting = System.getProperty("velravik.oss.endpoint");
        if (setting != null && setting.length() > 0) {
            conf.setIpWithHeader(mHostName);
            endPoint = setting;
        }

        // Every later HEAD and GET request in this helper goes through this client, which
        // startDownload rebuilds on each call.
        mOssClient = new OSSClient(mContext, endPoint, credentialProvider, conf);
    }

    /**
     * 获取oss文件可用range，<br/>
     * 由于云存储的特殊性，需要判断文件大小，并减去尾部信息
     */
    private boolean queryObjectUsableRange() {
        DanaLog.d(TAG, "queryObjectUsableRange");
        // A false return here sends downloading into retryDownload, which keeps retrying until the
        // limit even though these fields cannot change in between.
        if (mOssClient == null || TextUtils.isEmpty(mBucketName)
                || TextUtils.isEmpty(mObjectName)) {
            DanaLog.d(TAG, "queryObjectUsableRange, return false : params error");
            return false;
        }
        DanaLog.d(TAG, "queryObjectUsableRange , ObjectName = " + mObjectName);
        HeadObjectRequest headRequest = new HeadObjectRequest(mBucketName, mObjectName);
        try {
            HeadObjectResult headResult = mOssClient.headObject(headRequest);
            DanaLog.d(TAG, "content size = " + headResult.getMetadata().getContentLength());
            mTotalSize = headResult.getMetadata().getContentLength();
            mUsableRange = calculateUsableRange();
            if (mUsableRange != null) {
                DanaLog.d(TAG, "queryObjectUsableRange, usableRange: start = " + mUsableRange.getBegin()
                        + "; end = " + mUsableRange.getEnd());
                return true;
            } else {
                DanaLog.d(TAG, "queryObjectUsableRange, usableRange = null");
                return false;
            }
        } catch (ClientException e) {
            e.printStackTrace();
            if (mDownloadErrorCallback != null) {
                mDownloadErrorCallback.onDownloadError(e);
            }
            DanaLog.d(TAG, "queryObjectUsableRange, return false : clientException " + e.getMessage());
            return false;
        } catch (ServiceException e) {
            DanaLog.d(TAG, "queryObjectUsableRange, return false : ServiceException " + e.getMessage());
            return false;
        }
    }

    /**
     * Example: a FILE_STORAGE object of 10000 bytes gives 0..7951 (10000 - 2048 - 1); any other
     * type gives 0..9999.
     */
    private Range calculateUsableRange() {
        DanaLog.d(TAG, "calculateUsableRange");
        Range range = null;
        if (mCloudType == CloudRecordStorageType.FILE_STORAGE) {
            // 文件大小不足尾部信息大小时没有可用range
            if (mTotalSize < FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE) {
                DanaLog.d(TAG, "calculateUsableRange, totalSize < append tail size");
                return null;
            }
            range = new Range(0, mTotalSize - FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE - 1);
        } else {
            range = new Range(0, mTotalSize - 1);
        }
        return range;
    }

    private boolean isContinueDownloading() {
        return mContinueDownloading;
    }

    private void setContinueDownloading(boolean continueDownloading) {
        mContinueDownloading = continueDownloading;
    }

    /**
     * Compares the last received index with the usable end; in screenshot mode 2097152 bytes read
     * across passes also ends the object.
     */
    private boolean checkObjectDownloadOver() {
        if (mUsableRange == null) {
            return false;
        }

        if (mIsCatchPic) {
            // 截图情况下可认为文件下载完成
            return mDownloadedIndex >= mUsableRange.getEnd()
                    || mTotalDownloadSize >= DEFAULT_CATCH_PICTURE_SIZE;
        } else {
            return mDownloadedIndex >= mUsableRange.getEnd();
        }
    }

    /**
     * 获取下一个文件的objectName
     */
    private String gainNextObjectName() {
        // Example: "rec/dev/00000007" has last segment 7, becomes "00000008" and yields
        // "rec/dev/00000008"; a name without '/' or a last segment that is not an integer gives
        // null, which ends the session.
        if (TextUtils.isEmpty(mObjectName)) {
            return null;
        }

        if (mObjectName.contains("/")) {
            String[] names = mObjectName.split("/");
            if (names != null && names.length > 0) {
                String seq = names[names.length - 1];
                try {
                    int number = Integer.parseInt(seq);
                    int next = number + 1;
                    // %08d pads to eight digits; a number of nine or more digits is written
                    // unpadded.
                    String newSq = String.format("%08d", next);
                    return mObjectName.replace(seq, newSq);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Cancels any pending screenshot timeout so it cannot stop a later pass, then signals the end
     * with a new one-byte array and isDownloadOver true rather than with media data.
     */
    private void invokeDownloadOver() {
        DanaLog.d("CloudRecordObtainFramesUtil", "******invoke download over*****");
        if (mTolerateTimeHandler != null) {
            mTolerateTimeHandler.removeMessages(MSG_CATCH_PIC_TIME_OUT);
        }
        if (mDownloadDatasListener != null) {
            byte[] data = new byte[1];
            mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, mVideoCodec,
                    mAudioCodec, data, data.length, false, true);
        }
    }

    /**
     * Reads the two bytes at usable end + 2 and + 3; for a 10000-byte FILE_STORAGE object with end
     * 7951 that is audio at 7953 and video at 7954, inside the tail. Any failure returns false so
     * the caller applies its defaults.
     */
    private boolean parseVideoAndAudioType() {
        if (mOssClient == null || TextUtils.isEmpty(mBucketName)
                || TextUtils.isEmpty(mObjectName)) {
            return false;
        }
        GetObjectRequest getRequest = new GetObjectRequest(mBucketName, mObjectName);
        // Relies on mUsableRange having been set by the successful query just before.
        getRequest.setRange(new Range(mUsableRange.getEnd() + 2, mUsableRange.getEnd() + 3));
        InputStream is = null;
        try {
            is = mOssClient.getObject(getRequest).getObjectContent();
            // Masking keeps each value in 0..255; a -1 end-of-stream result from read becomes 255.
            mAudioCodec = (is.read() & 0x000000ff);
            mVideoCodec = (is.read() & 0x000000ff);
        } catch (ClientException e) {
            e.printStackTrace();
            return false;
        } catch (ServiceException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private boolean downloadObjectWithRange(Range range) {
        if (mOssClient == null || TextUtils.isEmpty(mBucketName)
                || TextUtils.isEmpty(mObjectName)) {
            return false;
        }
        GetObjectRequest objGetRequest = new GetObjectRequest(mBucketName, mObjectName);
        // requestRange only supplies the begin index below; a null range is treated as starting at
        // 0.
        Range requestRange = range == null ? new Range(0, -1) : range;
        InputStream in = null;
        // The timer is armed on every pass in screenshot mode, and only invokeDownloadOver removes
        // it.
        if (mIsCatchPic) {
            mTolerateTimeHandler.sendEmptyMessageDelayed(MSG_CATCH_PIC_TIME_OUT,
                    MAX_CATCH_PIC_TOLERATE_TIME);
        }
        // Example: begin 16384 and 1000 bytes read give index 17383, the last byte delivered.
        mDownloadedIndex = requestRange.getBegin() - 1;
        objGetRequest.setRange(range);
        try {
            in = mOssClient.getObject(objGetRequest).getObjectContent();
            // 每次读取16KB
            byte[] buffer = new byte[1024 * 16];
            int len = 0;
            // The listener gets the shared buffer plus len; only the first len bytes are valid,
            // and the next read overwrites the same array.
            while ((len = in.read(buffer)) != -1) {
                mDownloadedIndex += len;
                mOffset += len;
                mTotalDownloadSize += len;
                // Checked after each chunk so the final chunk is flagged and the loop stops even
                // if the stream has more bytes, such as after 2 MiB in screenshot mode.
                if (checkObjectDownloadOver()) {
                    if (mDownloadDatasListener != null) {
                        boolean isEnd = false;
                        // isEnd is true only on the completing chunk of a FILE_STORAGE object.
                        if (mCloudType == CloudRecordStorageType.FILE_STORAGE) {
                            isEnd = true;
                        } else {
                            isEnd = false;
                        }
                        mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName,
                                mVideoCodec, mAudioCodec, buffer, len, isEnd, false);
                    }
                    return true;
                } else {
                    if (mDownloadDatasListener != null) {
                        mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName,
                                mVideoCodec, mAudioCodec, buffer, len, false, false);
                    }
                }
                // A false return on stop makes downloading call retryDownload, which sees the
                // cleared flag and ends with the download-over callback.
                if (!isContinueDownloading()) {
                    return false;
                }
            }
            // If the stream ends before the usable end this is false, and the retry resumes from
            // the advanced mOffset.
            return checkObjectDownloadOver();
        } catch (ClientException e) {
            e.printStackTrace();
            if (mDownloadErrorCallback != null) {
                mDownloadErrorCallback.onDownloadError(e);
            }
            DanaLog.d(TAG, "downloadObjectWithRange, return false : ClientException :" + e.getMessage());
            return false;
        } catch (ServiceException e) {
            e.printStackTrace();
            if (mDownloadErrorCallback != null) {
                mDownloadErrorCallback.onDownloadError(e);
            }
            DanaLog.d(TAG, "downloadObjectWithRange, return false : ServiceException :" + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            if (mDownloadErrorCallback != null) {
                mDownloadErrorCallback.onDownloadError(e);
            }
            DanaLog.d(TAG, "downloadObjectWithRange, return false : IOException :" + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each retry calls downloading directly on the same worker thread after 500 ms, so consecutive
     * retries nest on that thread's stack.
     */
    private void retryDownload() {
        if (isContinueDownloading()) {//主动停止则不再进行重试
            if (mRetryDownloadTimes <= MAX_RETRY_DOWNLOAD_TIMES) {
                DanaLog.d(TAG, "**************retry download sleep times*****************");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRetryDownloadTimes++;
                downloading();
            } else {
                // Past the limit the counter is reset and the flag cleared before the session is
                // ended.
                mRetryDownloadTimes = 0;
                setContinueDownloading(false);
                invokeDownloadOver();
                DanaLog.d(TAG, "invokeDownloadOver");
            }
        } else {
            invokeDownloadOver();
            DanaLog.d(TAG, "invokeDownloadOver");
        }
    }

    /**
     * Resets per-object progress, including mTotalDownloadSize, so the 2 MiB screenshot limit
     * applies to each object separately.
     */
    private void clearDownloadCacheWhenOver() {
        mRetryDownloadTimes = 0;
        mOffset = 0;
        mDownloadedIndex = -1;
        mTotalDownloadSize = 0;
    }

    /**
     * Each pass after the first runs as a separate task on the same AsyncTask executor that
     * startDownload uses.
     */
    private void downloadAgainOnWorker() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                downloading();
            }
        });
    }

}
