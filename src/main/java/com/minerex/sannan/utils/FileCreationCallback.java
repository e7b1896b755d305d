/*
 * Reports a file write's result: the written file on success, the exception on failure.
 */
package com.minerex.sannan.utils;

import java.io.File;

/**
 * 文件创建结果回调接口
 */
public interface FileCreationCallback {
    void onSuccess(File file);
    void onFailure(Exception e);
}
