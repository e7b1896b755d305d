/*
 * Callbacks reporting a download's start, progress, finish or failure text.
 */
package com.minerex.sannan.utils.network.listener.download;

/**
 * 下载状态回调
 *
 */

public interface JsDownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload();

    void onFail(String errorInfo);
}
