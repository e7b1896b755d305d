/*
 * Clears the app's internal cache directory, and its external cache directory when external
 * storage is mounted, by deleting everything inside them while keeping the directories.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存：设置页显示的缓存大小就是这两个缓存目录（内部缓存和外部缓存）的大小
 */
public class DataCleanManager {
    /**
     * 清空内部缓存目录，外部存储已挂载时也清空外部缓存目录。登录信息、设置和下载的小程序不在其中，保持不变。
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        // The external cache is skipped unless storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    private static void deleteContents(File dir) {
        // A null directory, or listFiles returning null for a missing or unreadable one, means
        // there is nothing to delete.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Empties a subdirectory first, because File.delete fails on a directory that is
                // not empty. Failed deletions are ignored.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
