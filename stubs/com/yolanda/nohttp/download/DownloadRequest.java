// Stand-in for com.yolanda.nohttp.download.DownloadRequest of the NoHttp library (no Maven registry
// serves it): one file to download, made by NoHttp.createDownloadRequest and run by a DownloadQueue.
package com.yolanda.nohttp.download;

public class DownloadRequest {

    private final String mUrl;
    private final String mFileFolder;
    private final String mFileName;
    private final boolean mIsRange;
    private final boolean mIsDeleteOld;
    private volatile boolean mCanceled;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFileName = fileName;
        mIsRange = isRange;
        mIsDeleteOld = isDeleteOld;
    }

    public String url() {
        return mUrl;
    }

    public String getFileDir() {
        return mFileFolder;
    }

    public String getFileName() {
        return mFileName;
    }

    /** True: go on from the bytes of an earlier, unfinished download of the same file. */
    public boolean isRange() {
        return mIsRange;
    }

    /** True: download again even when the file is already there. */
    public boolean isDeleteOld() {
        return mIsDeleteOld;
    }

    /** Stops the download at its next block; the listener gets onCancel. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
