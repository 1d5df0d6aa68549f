// Stand-in for com.yolanda.nohttp.download.DownloadQueue of the NoHttp library (no Maven registry
// serves it): runs download requests on worker threads, really downloading over HTTP
// (HttpURLConnection), and reports to their listeners on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each added request on a fixed pool of worker threads and keeps it in mRequests until its
 * download ends, so that cancelAll can flag every queued or running request. download checks, in
 * order, the cancel flag, the arguments, the folder and an existing target. It then streams the
 * body into "<name>.nohttp", asking for a Range from that file's length when it already holds
 * bytes and isRange allows it. It renames the temp file to the target when complete. Every
 * listener call is posted to the main looper, and a cancel is noticed only before the next 8 KB
 * block is written.
 */
public class DownloadQueue {

    private static final int TIMEOUT_MS = 15000;
    /** Suffix of the file that holds the bytes until the download is complete. */
    private static final String TEMP_SUFFIX = ".nohttp";

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> mRequests = new CopyOnWriteArrayList<DownloadRequest>();

    public DownloadQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    /** Queues a download; {@code what} comes back in every call to the listener. */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        mRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } finally {
                    mRequests.remove(request);
                }
            }
        });
    }

    /** Cancels every queued and running download. */
    public void cancelAll() {
        for (DownloadRequest request : mRequests) {
            request.cancel();
        }
    }

    /** Cancels everything and ends the worker threads. */
    public void stop() {
        cancelAll();
        mExecutor.shutdown();
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) {
        if (request.isCanceled()) {
            postCancel(what, listener);
            return;
        }
        if (isEmpty(request.url()) || isEmpty(request.getFileDir()) || isEmpty(request.getFileName())) {
            postError(what, listener, new ArgumentError("url, folder and file name are needed"));
            return;
        }
        File dir = new File(request.getFileDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            postError(what, listener, new StorageReadWriteError("can't make folder " + dir));
            return;
        }
        File target = new File(dir, request.getFileName());
        if (target.exists()) {
            if (!request.isDeleteOld()) {
                postFinish(what, listener, target.getAbsolutePath());
                return;
            }
            if (!target.delete()) {
                postError(what, listener, new StorageReadWriteError("can't delete " + target));
                return;
            }
        }
        File temp = new File(dir, request.getFileName() + TEMP_SUFFIX);
        if (!request.isRange() && temp.exists() && !temp.delete()) {
            postError(what, listener, new StorageReadWriteError("can't delete " + temp));
            return;
        }
        long before = temp.exists() ? temp.length() : 0;

        HttpURLConnection connection = null;
        try {
            URL url;
            try {
                url = new URL(request.url());
            } catch (MalformedURLException e) {
                postError(what, listener, new URLError(request.url()));
                return;
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (before > 0) {
                connection.setRequestProperty("Range", "bytes=" + before + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && before > 0) {
                // the earlier download already holds the whole file
                finish(what, listener, temp, target);
                return;
            }
            if (code >= 400) {
                postError(what, listener, new ServerError("HTTP " + code + " for " + request.url()));
                return;
            }
            boolean resume = code == 206 && before > 0;
            if (!resume) {
                before = 0;
            }
            long contentLength = parseLong(connection.getHeaderField("Content-Length"));
            long allCount = contentLength >= 0 ? before + contentLength : 0;
            if (contentLength > 0 && dir.getUsableSpace() < contentLength) {
                postError(what, listener, new StorageSpaceNotEnoughError(
                        "need " + contentLength + " bytes, " + dir.getUsableSpace() + " free"));
                return;
            }
            postStart(what, listener, resume, before, new Headers(connection.getHeaderFields()), allCount);

            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(temp, resume);
            } catch (IOException e) {
                in.close();
                postError(what, listener, new StorageReadWriteError(e.getMessage()));
                return;
            }
            long done = before;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        postCancel(what, listener);
                        return;
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        postError(what, listener, new StorageReadWriteError(e.getMessage()));
                        return;
                    }
                    done += n;
                    if (allCount > 0) {
                        int progress = (int) (done * 100 / allCount);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            postProgress(what, listener, progress, allCount);
                        }
                    }
                }
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
            finish(what, listener, temp, target);
        } catch (UnknownHostException e) {
            postError(what, listener, new UnKnownHostError(e.getMessage()));
        } catch (SocketTimeoutException e) {
            postError(what, listener, new TimeoutError(e.getMessage()));
        } catch (IOException e) {
            postError(what, listener, new NetworkError(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(int what, DownloadListener listener, File temp, File target) {
        if (temp.renameTo(target)) {
            postFinish(what, listener, target.getAbsolutePath());
        } else {
            postError(what, listener, new StorageReadWriteError("can't rename " + temp + " to " + target));
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private static long parseLong(String text) {
        try {
            return text == null ? -1 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing more to do
        }
    }

    private void postStart(final int what, final DownloadListener listener, final boolean isResume,
                           final long before, final Headers headers, final long allCount) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what, isResume, before, headers, allCount);
            }
        });
    }

    private void postProgress(final int what, final DownloadListener listener, final int progress, final long fileCount) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(what, progress, fileCount);
            }
        });
    }

    private void postFinish(final int what, final DownloadListener listener, final String path) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, path);
            }
        });
    }

    private void postCancel(final int what, final DownloadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(what);
            }
        });
    }

    private void postError(final int what, final DownloadListener listener, final Exception error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError(what, error);
            }
        });
    }
}
