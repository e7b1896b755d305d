/*
 * Static SharedPreferences helper built around one selected file. getInstance switches the file
 * for every later get and put anywhere in the app, and current() falls back to "shannan_setting"
 * when no file has been chosen.
 */
package com.minerex.sannan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minerex.sannan.utils.filesave.MainApplication;

/**
 * SharedPreferences 工具类。getInstance 选定一个文件，之后的 get/put 都作用在这个文件上，直到下一次
 * getInstance 选定别的文件。
 */
public class SPUtils {
    /**
     * Shared by all callers, so selecting another file also changes what other code reads and
     * writes.
     */
    private static SharedPreferences sp;

    /**
     * 选定之后 get/put 所用的文件
     */
    public static void getInstance(Context context, String fileName) {
        // Uses the application context so the stored reference does not keep an activity alive.
        sp = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 读取数据，返回值的类型与默认值相同（String、Boolean、Integer）
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences prefs = current();
        // The default's type chooses the getter. A null or non-Boolean, non-Integer default is
        // cast to String, so a Long or Float default throws ClassCastException.
        if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        }
        return prefs.getString(key, (String) defaultObject);
    }

    /**
     * 保存数据：String、Boolean、Integer 按原类型保存，其他对象保存为 JSON 字符串
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = current().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else {
            // Other objects are stored as JSON text and must be read back with a String default
            // and parsed.
            editor.putString(key, JsonBinder.toJson(object));
        }
        // apply writes to disk in the background; the in-memory value is visible at once.
        editor.apply();
    }

    /**
     * 还没有选定文件时使用 "shannan_setting"
     */
    private static SharedPreferences current() {
        // Relies on MainApplication.context, which is set in Application.onCreate.
        if (sp == null) {
            getInstance(MainApplication.context, "shannan_setting");
        }
        return sp;
    }
}
