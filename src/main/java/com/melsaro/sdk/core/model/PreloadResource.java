/*
 * Pairs a resource URL with the AdPreloader that handles it. Both fields are fixed at
 * construction.
 */
package com.melsaro.sdk.core.model;

import com.melsaro.sdk.core.AdPreloader;

/**
 * 一个素材地址及负责预加载它的 preloader（可为空）
 */
public class PreloadResource {
    public final String url;
    public final AdPreloader preloader;

    public PreloadResource(String url, AdPreloader preloader) {
        this.url = url;
        this.preloader = preloader;
    }
}
