/*
 * Logs everything under one tag. The public static debug flag, which any caller may set, gates
 * verbose and debug output and also AdUtil.showDebugTip.
 */
package com.melsaro.sdk.util;

import android.util.Log;

/**
 * SDK 日志，debug/verbose 仅在 debug 开启时输出
 */
public class SdkLog {
    private static final String TAG = "MelsaroSDK";
    /**
     * Off by default, so only info, warn and error reach logcat.
     */
    public static boolean debug = false;

    public static void verbose(String msg) {
        if (debug) Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
