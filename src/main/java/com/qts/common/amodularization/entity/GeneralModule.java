/*
 * Holds process-wide common request parameters in a concurrent map; a later put with the same key
 * replaces the earlier value, and a null key or value throws.
 */
package com.qts.common.amodularization.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块化请求的公共参数
 */
public class GeneralModule {
    private static final Map<String, String> COMMON_PARAMS = new ConcurrentHashMap<>();

    public static void addCommonParams(String key, String value) {
        COMMON_PARAMS.put(key, value);
    }
}
