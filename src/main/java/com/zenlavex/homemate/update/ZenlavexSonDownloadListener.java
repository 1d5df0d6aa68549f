/*
 * Handles the nohttp download events of an app update. It keeps the download state in
 * AppDownloadCache and shows progress, failure and completion in a notification through
 * UpdateNotificationUtils. onStart marks the download running and unfinished, and onProgress keeps
 * it marked running below 100. onFinish stops UpdataService, hands the file to ZenlavexUpdateAgent
 * for installation and flips both flags, which are what DownloadUtil.isDownloading reads.
 */
package com.zenlavex.homemate.update;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.error.ArgumentError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.StorageReadWriteError;
import com.yolanda.nohttp.error.StorageSpaceNotEnoughError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.File;
import java.util.Locale;

public class ZenlavexSonDownloadListener implements ZenlavexDownloadListener {

    private Context mContext;

    public ZenlavexSonDownloadListener(Context context) {
        // Keeps the application context, so the listener holds no reference to the context passed
        // in.
        this.mContext = context.getApplicationContext();
    }

    @Override
    public void onDownloading() {
        ToastUtil.showToast(mContext.getString(R.string.zenlavex_update_downloading));
    }

    @Override
    public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
        MyLogger.commLog().d("onStart()-what:" + what + ",isResume:" + isResume + ",beforeLength:"
                + beforeLength + ",allCount:" + allCount + ",headers:" + headers);
        AppDownloadCache.saveFinish(mContext, false);
        AppDownloadCache.setIsDownloading(mContext, true);
        // Only a fresh download, with nothing stored before, shows the notification at 0 percent;
        // a resumed download first appears at onProgress.
        if (beforeLength <= 0){
            UpdateNotificationUtils.showNotification(mContext, 0, mContext.getString(R.string.zenlavex_update));
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {

        // Picks a localized reason by the nohttp error type and formats it into the error string,
        // which goes to the log. An exception while building the message is caught, so the failure
        // notification below still shows.
        try {
            String error = mContext.getString(R.string.download_error);
            String reason;
            if (exception instanceof ServerError) {
                reason = mContext.getString(R.string.download_error_server);
            } else if (exception instanceof NetworkError) {
                reason = mContext.getString(R.string.download_error_network);
            } else if (exception instanceof StorageReadWriteError) {
                reason = mContext.getString(R.string.download_error_storage);
            } else if (exception instanceof StorageSpaceNotEnoughError) {
                reason = mContext.getString(R.string.download_error_space);
            } else if (exception instanceof TimeoutError) {
                reason = mContext.getString(R.string.download_error_timeout);
            } else if (exception instanceof UnKnownHostError) {
                reason = mContext.getString(R.string.download_error_un_know_host);
            } else if (exception instanceof URLError) {
                reason = mContext.getString(R.string.download_error_url);
            } else if (exception instanceof ArgumentError) {
                reason = mContext.getString(R.string.download_error_argument);
            } else {
                reason = mContext.getString(R.string.download_error_un);
            }
            error = String.format(Locale.getDefault(), error, reason);
            MyLogger.commLog().e("onDownloadError()-what:" + what + ",message:" + error);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This notification is shown for every error type.
        UpdateNotificationUtils.showNotification(mContext,  mContext.getString(R.string.zenlavex_update_fail));
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
        MyLogger.commLog().d("onProgress()-what:" + what + ",progress:" + progress + ",fileCount:" + fileCount);
        UpdateNotificationUtils.showNotification(mContext, progress, mContext.getString(R.string.zenlavex_update));
        // At 100 percent the running flag is not touched here; onFinish clears it.
        if (progress < 100) {
            AppDownloadCache.setIsDownloading(mContext, true);
        }
    }

    @Override
    public void onFinish(int what, String filePath) {
        MyLogger.commLog().i("onFinish()-what:" + what + ",filePath:" + filePath);
        // A null path leaves the notification, the service and both cached flags as they are.
        if (filePath != null) {
            UpdateNotificationUtils.cancelNotification(mContext);
            Intent intent = new Intent(mContext, UpdataService.class);
            mContext.stopService(intent);
            File file = new File(filePath);
            MyLogger.kLog().d("Start to install apk.file:" + file + ",fileLen:" + file.length());
            ZenlavexUpdateAgent.getInstance(mContext).startInstall(mContext,file);
            // After installation starts, the download is marked finished and not running, so
            // DownloadUtil.isDownloading returns false.
            AppDownloadCache.saveFinish(mContext, true);
            AppDownloadCache.setIsDownloading(mContext, false);
        }
    }

    @Override
    public void onCancel(int what) {
        // Cancelling is only logged, and the cached flags keep their values.
        MyLogger.commLog().e("onCancel()-what:" + what);
    }
}
