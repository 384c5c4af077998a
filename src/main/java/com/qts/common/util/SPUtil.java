package com.qts.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPUtil {
    private static final String SP_NAME = "qts_sp";
    private static final String KEY_H5_HOST = "h5_host";
    private static final String KEY_UPDATE_CITY_TIME = "update_city_time";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getH5Host(Context context, String defaultValue) {
        return sp(context).getString(KEY_H5_HOST, defaultValue);
    }

    public static String getUpdateCityTime(Context context) {
        return sp(context).getString(KEY_UPDATE_CITY_TIME, "");
    }

    public static void setUpdateCityTime(Context context, String time) {
        sp(context).edit().putString(KEY_UPDATE_CITY_TIME, time).apply();
    }
}
