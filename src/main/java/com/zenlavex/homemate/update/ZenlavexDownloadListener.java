/*
 * Adds one more callback, onDownloading, to the nohttp download callbacks.
 */
package com.zenlavex.homemate.update;

import com.yolanda.nohttp.download.DownloadListener;

public interface ZenlavexDownloadListener extends DownloadListener {
    /**
     * 正在下载
     */
    void onDownloading();
}
