// Stand-in for com.yolanda.nohttp.NoHttp of the NoHttp library (no Maven registry serves it): makes
// the download requests and the queue that runs them (see download.DownloadQueue).
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class NoHttp {

    private static final int DEFAULT_THREADS = 3;

    private NoHttp() {
    }

    /**
     * A download of {@code url} into {@code fileFolder}/{@code fileName}. {@code isRange}: go on
     * from an earlier unfinished download; {@code isDeleteOld}: download again when the file is
     * already there (otherwise the existing file is the result).
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(DEFAULT_THREADS);
    }
}
