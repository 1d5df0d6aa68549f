/*
 * Runs one package download at a time as a started service. onStartCommand reads the URL, folder
 * and file name from the intent, builds a NoHttp download request and queues it with a wrapper
 * around the listener that ZenlavexUpdateAgent holds. The static running flag is set when a
 * download is queued and cleared in onDestroy, which also stops the queue; ZenlavexUpdateAgent
 * reads the flag so that it does not start a second download.
 */
package com.zenlavex.homemate.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.zenlavex.homemate.util.MyLogger;

/**
 * Downloads an app package (see ZenlavexUpdateAgent.startDownload), going on from an earlier
 * unfinished download of the same file. The download listener set on ZenlavexUpdateAgent hears
 * the progress; it stops this service when the package is complete, a failure or cancel stops it
 * here.
 */
public class UpdataService extends Service {
    static final String EXTRA_URL = "url";
    static final String EXTRA_FOLDER = "folder";
    static final String EXTRA_FILE_NAME = "fileName";

    /**
     * Static and volatile so that code outside the service can read it from any thread without a
     * service instance; it is true from a queued download until onDestroy.
     */
    private static volatile boolean sRunning;
    private DownloadQueue mDownloadQueue;

    static boolean isRunning() {
        return sRunning;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ZenlavexDownloadListener listener = ZenlavexUpdateAgent.getDownloadListener();
        // A start while a download runs is ignored; calling stopSelf then would destroy the
        // service and, through onDestroy, stop the running queue.
        if (intent == null || listener == null || sRunning) {
            MyLogger.commLog().w("onStartCommand()-intent:" + intent + ",listener:" + listener + ",running:" + sRunning);
            if (!sRunning) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        sRunning = true;
        DownloadRequest request = NoHttp.createDownloadRequest(intent.getStringExtra(EXTRA_URL),
                intent.getStringExtra(EXTRA_FOLDER), intent.getStringExtra(EXTRA_FILE_NAME), true, true);
        mDownloadQueue = NoHttp.newDownloadQueue();
        // The request is queued with what 0, and that value comes back in every listener callback.
        mDownloadQueue.add(0, request, new StoppingListener(listener));
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    /**
     * Passes everything on; a failed or cancelled download also ends the service.
     */
    private class StoppingListener implements DownloadListener {
        private final DownloadListener mListener;

        StoppingListener(DownloadListener listener) {
            mListener = listener;
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            mListener.onDownloadError(what, exception);
            stopSelf();
        }

        @Override
        public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
            mListener.onStart(what, isResume, beforeLength, headers, allCount);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            mListener.onProgress(what, progress, fileCount);
        }

        @Override
        public void onFinish(int what, String filePath) {
            mListener.onFinish(what, filePath);
        }

        @Override
        public void onCancel(int what) {
            mListener.onCancel(what);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sRunning = false;
        if (mDownloadQueue != null) {
            mDownloadQueue.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
