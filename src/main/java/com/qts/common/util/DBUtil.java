/*
 * Static preference accessors split over two files. user_info, shared with PrefenceDao, holds the
 * token, IM credentials and history flag; qts_db holds the city selection. Each call reopens the
 * preferences by name, and every write uses apply, so it returns before the data reaches disk.
 */
package com.qts.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qts.common.db.PrefenceDao;

/**
 * 用户 token 和 IM 账号（与 PrefenceDao 存在同一处、同一键名），以及当前城市
 */
public class DBUtil {

    private static SharedPreferences userSp(Context context) {
        // Uses the same file name as PrefenceDao, so keys written there at login are visible here,
        // and the reverse.
        return context.getSharedPreferences(PrefenceDao.NAME, Context.MODE_PRIVATE);
    }

    public static void setToken(Context context, String token) {
        userSp(context).edit().putString("token", token).apply();
    }

    public static String getToken(Context context) {
        // Returns an empty string, not null, when no token has been stored.
        return userSp(context).getString("token", "");
    }

    public static void setTIMUserId(Context context, String userId) {
        // The key timName is shared with whatever PrefenceDao.loginIn writes under that name.
        userSp(context).edit().putString("timName", userId).apply();
    }

    public static void setTIMPassword(Context context, String password) {
        userSp(context).edit().putString("timPassword", password).apply();
    }

    public static void setHistorySend(Context context, boolean send) {
        // Stores the flag as the text true or false, so readers must use getString; getBoolean on
        // this key would throw.
        userSp(context).edit().putString("HistorySend", String.valueOf(send)).apply();
    }

    private static final String SP_NAME = "qts_db";
    private static final String KEY_MANUAL_SELECT_CITY_ID = "manual_select_city_id";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_CITY_ID = "city_id";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 用户手动选择的城市 id，0 表示未选 */
    public static int getManualSelectCityId(Context context) {
        return sp(context).getInt(KEY_MANUAL_SELECT_CITY_ID, 0);
    }

    public static void setCityName(Context context, String cityName) {
        sp(context).edit().putString(KEY_CITY_NAME, cityName).apply();
    }

    public static void setCityId(Context context, int cityId) {
        // The city id is stored as an int, so it must be read back with getInt.
        sp(context).edit().putInt(KEY_CITY_ID, cityId).apply();
    }
}
