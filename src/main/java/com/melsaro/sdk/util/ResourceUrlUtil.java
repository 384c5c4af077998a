/*
 * Chooses between a preloaded local copy of an ad resource and its network URL; local copies live
 * in the mery_res folder of the cache directory.
 */
package com.melsaro.sdk.util;

import android.content.Context;

import com.melsaro.sdk.core.model.PreloadResource;

import java.io.File;

/**
 * 素材地址：有预加载好的本地文件时用本地文件，否则用网络地址
 */
public class ResourceUrlUtil {

    public static File localFile(Context ctx, String url) {
        // The file name is the hex hashCode, an underscore and the URL length: a 20-character URL
        // that hashes to 255 gives ff_20, and a negative hash gives eight hex digits.
        return new File(new File(ctx.getCacheDir(), "mery_res"), Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public static String getUrl(Context ctx, PreloadResource res) {
        // The local file is used only when the resource has a preloader and the file exists;
        // otherwise the URL is returned.
        if (res.preloader != null && ctx != null) {
            File file = localFile(ctx, res.url);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return res.url;
    }
}
