/*
 * Writes debug-level messages under the fixed BYSDK tag.
 */
package com.bayes.sdk.basic.util;

import android.util.Log;

/**
 * 基础库日志
 */
public class BYLog {
    private static final String TAG = "BYSDK";

    // 开发调试信息
    public static void dev(String msg) {
        Log.d(TAG, msg);
    }
}
