/*
 * Static accessors over three kinds of preference file: qts_sp for most app values, qts_popup for
 * dialog flags, and any file that a caller of setBoolValue names. Each method opens its file by
 * name on every call and writes with apply, so writes return at once and are saved in the
 * background. Keys are fixed strings except in setBoolValue, the popup methods and setAb, where
 * they come from the caller or are built from its arguments.
 */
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
        // Returns the caller's default when no host has been saved.
        return sp(context).getString(KEY_H5_HOST, defaultValue);
    }

    public static String getUpdateCityTime(Context context) {
        // Returns an empty string when no update time has been saved.
        return sp(context).getString(KEY_UPDATE_CITY_TIME, "");
    }

    public static void setUpdateCityTime(Context context, String time) {
        sp(context).edit().putString(KEY_UPDATE_CITY_TIME, time).apply();
    }

    public static void setBoolValue(Context context, String file, String key, boolean value) {
        // Writes to the file the caller names, not qts_sp, so the same key in another file is a
        // separate value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void setHeadImg(Context context, String headImg) {
        sp(context).edit().putString("head_img", headImg).apply();
    }

    public static void setAuthStatus(Context context, String status) {
        sp(context).edit().putString("auth_status", status).apply();
    }

    public static void setPerfectResume(Context context, boolean perfect) {
        // Booleans and ints here must be read back with the getter of the same type, because a
        // mismatched getter throws.
        sp(context).edit().putBoolean("perfect_resume", perfect).apply();
    }

    public static void setChance(Context context, int chance) {
        sp(context).edit().putInt("chance", chance).apply();
    }

    public static void setLineupCount(Context context, int count) {
        sp(context).edit().putInt("lineup_count", count).apply();
    }

    public static void setHealthCertificete(Context context, String certificate) {
        sp(context).edit().putString("health_certificate", certificate).apply();
    }

    public static void setCompanyPayNotify(Context context, boolean notify) {
        sp(context).edit().putBoolean("company_pay_notify", notify).apply();
    }

    public static void setCuid(Context context, String cuid) {
        sp(context).edit().putString("cuid", cuid).apply();
    }

    // 弹窗相关的值单独存放
    private static SharedPreferences popupSp(Context context) {
        // A separate file keeps popup keys from clashing with qts_sp keys of the same name.
        return context.getSharedPreferences("qts_popup", Context.MODE_PRIVATE);
    }

    public static boolean getBoolPopupValue(Context context, String key, boolean defaultValue) {
        // The caller's default is returned for a key that was never written.
        return popupSp(context).getBoolean(key, defaultValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        popupSp(context).edit().putString(key, value).apply();
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        popupSp(context).edit().putBoolean(key, value).apply();
    }

    /** AB 实验位 layout 命中的分组 */
    public static void setAb(Context context, int layout, String groupIds) {
        // The key is ab_ followed by the layout number, so layout 3 is stored under ab_3, and a
        // later call for the same layout overwrites it.
        sp(context).edit().putString("ab_" + layout, groupIds).apply();
    }

    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LOCATION_ADDRESS = "location_address";
    private static final String KEY_LOCATION_CITY_ID = "location_city_id";

    /** 用户是否已同意隐私协议 */
    public static boolean getPrivacy(Context context) {
        // Defaults to false, so a fresh install counts as not yet agreed.
        return sp(context).getBoolean(KEY_PRIVACY, false);
    }

    public static void setLocationCity(Context context, String city) {
        sp(context).edit().putString(KEY_LOCATION_CITY, city).apply();
    }

    public static void setLongitude(Context context, String longitude) {
        // Longitude and latitude are kept as strings, so the stored precision is whatever text the
        // caller passes.
        sp(context).edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    public static void setLatitude(Context context, String latitude) {
        sp(context).edit().putString(KEY_LATITUDE, latitude).apply();
    }

    public static void setLocationAddress(Context context, String address) {
        sp(context).edit().putString(KEY_LOCATION_ADDRESS, address).apply();
    }

    public static void setLocationCityId(Context context, int cityId) {
        // Stored in qts_sp as an int; it is separate from DBUtil's city_id, which lives in qts_db.
        sp(context).edit().putInt(KEY_LOCATION_CITY_ID, cityId).apply();
    }
}
