/*
 * Forwards error messages to android.util.Log.e under the caller's tag.
 */
package com.app.common.util.log;

import android.util.Log;

/**
 * 日志输出
 */
public class AppLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
