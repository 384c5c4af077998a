/*
 * Stores the login key-value pairs in the user_info preferences file, which DBUtil also uses for
 * the token and IM account.
 */
package com.qts.common.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.qts.common.entity.MapBean;

import java.util.List;

/**
 * 登录用户信息的存储
 */
public class PrefenceDao {
    /**
     * Public so that DBUtil opens the same file.
     */
    public static final String NAME = "user_info";

    private final SharedPreferences sp;

    public PrefenceDao(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void loginIn(List<MapBean> list) {
        SharedPreferences.Editor editor = sp.edit();
        for (MapBean bean : list) {
            editor.putString(bean.key, bean.value);
        }
        // apply writes the whole batch asynchronously; keys that are not in the list keep their
        // old values.
        editor.apply();
    }
}
