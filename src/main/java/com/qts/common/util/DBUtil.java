package com.qts.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前城市等用户数据，SharedPreferences 存取
 */
public class DBUtil {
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
        sp(context).edit().putInt(KEY_CITY_ID, cityId).apply();
    }
}
