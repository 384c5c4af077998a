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

    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LOCATION_ADDRESS = "location_address";
    private static final String KEY_LOCATION_CITY_ID = "location_city_id";

    /** 用户是否已同意隐私协议 */
    public static boolean getPrivacy(Context context) {
        return sp(context).getBoolean(KEY_PRIVACY, false);
    }

    public static void setLocationCity(Context context, String city) {
        sp(context).edit().putString(KEY_LOCATION_CITY, city).apply();
    }

    public static void setLongitude(Context context, String longitude) {
        sp(context).edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    public static void setLatitude(Context context, String latitude) {
        sp(context).edit().putString(KEY_LATITUDE, latitude).apply();
    }

    public static void setLocationAddress(Context context, String address) {
        sp(context).edit().putString(KEY_LOCATION_ADDRESS, address).apply();
    }

    public static void setLocationCityId(Context context, int cityId) {
        sp(context).edit().putInt(KEY_LOCATION_CITY_ID, cityId).apply();
    }
}
