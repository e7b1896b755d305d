package com.minerex.sannan.utils.network.listener.upload;

/**
 * Byte counts are longs, so totals above 2 GB still fit.
 */
public interface UploadProgressListener {
    /**
     * 上传进度回调
     *
     * @param currentBytesCount 当前上传了多少
     * @param totalBytesCount 总共应该上传多少
     */
    void onProgress(long currentBytesCount, long totalBytesCount);
}
