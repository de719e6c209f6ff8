/*
 * Wraps one shared Gson built with HTML escaping off, so characters such as < and & are written as
 * they are rather than as unicode escapes.
 */
package com.tortator.sec.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Json 工具类
 */
public class JsonUtil {
    private static Gson gson = null;
    private static JsonUtil instance = null;

    private JsonUtil() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static JsonUtil getInstance() {
        if (instance == null) {
            instance = new JsonUtil();
        }
        return instance;
    }

    /**
     * 对象（数组）序列化成JSON
     */
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 反序列化
     */
    public <T> T fromJson(String json, Type token) {
        // The input is trimmed first, so json must not be null.
        return gson.fromJson(json.trim(), token);
    }
}
