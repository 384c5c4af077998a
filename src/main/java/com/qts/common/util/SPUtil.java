package com.qts.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtil {
    private static final String SP_NAME = "qts_sp";
    private static final String KEY_H5_HOST = "h5_host";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getH5Host(Context context, String defaultValue) {
        return sp(context).getString(KEY_H5_HOST, defaultValue);
    }
}
