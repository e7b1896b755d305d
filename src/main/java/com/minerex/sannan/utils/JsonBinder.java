/*
 * Thin static wrappers over fastjson: they turn any object into a JSON string, and parse a JSON
 * array or object into instances of the given class.
 */
package com.minerex.sannan.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonBinder {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> paseJsonToList(String json, Class<T> cls) {
        return JSONObject.parseArray(json, cls);
    }

    public static <T> T paseJsonToObj(String json, Class<T> cls) {
        return JSONObject.parseObject(json, cls);
    }
}
