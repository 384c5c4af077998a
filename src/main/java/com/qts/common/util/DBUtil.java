package com.qts.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qts.common.db.PrefenceDao;

/**
 * 用户 token 和 IM 账号，与 PrefenceDao 存在同一处、同一键名
 */
public class DBUtil {

    private static SharedPreferences userSp(Context context) {
        return context.getSharedPreferences(PrefenceDao.NAME, Context.MODE_PRIVATE);
    }

    public static void setToken(Context context, String token) {
        userSp(context).edit().putString("token", token).apply();
    }

    public static String getToken(Context context) {
        return userSp(context).getString("token", "");
    }

    public static void setTIMUserId(Context context, String userId) {
        userSp(context).edit().putString("timName", userId).apply();
    }

    public static void setTIMPassword(Context context, String password) {
        userSp(context).edit().putString("timPassword", password).apply();
    }

    public static void setHistorySend(Context context, boolean send) {
        userSp(context).edit().putString("HistorySend", String.valueOf(send)).apply();
    }
}
