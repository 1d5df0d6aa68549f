// Stand-in for com.yolanda.nohttp.download.DownloadListener of the NoHttp library (no Maven registry
// serves it), written from its callers: what a download reports, on the main thread. {@code what}
// is the number the download was queued with.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

public interface DownloadListener {

    /** The download failed; the exception is one of com.yolanda.nohttp.error. */
    void onDownloadError(int what, Exception exception);

    /**
     * The server answered. {@code isResume}: the download goes on from {@code beforeLength} bytes
     * already on disk; {@code allCount}: the whole file's length, 0 when the server gave none.
     */
    void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount);

    /** {@code progress}: percent of {@code fileCount} bytes. */
    void onProgress(int what, int progress, long fileCount);

    /** The file is complete at {@code filePath}. */
    void onFinish(int what, String filePath);

    /** The download was cancelled; the bytes so far stay for a resumed download. */
    void onCancel(int what);
}
