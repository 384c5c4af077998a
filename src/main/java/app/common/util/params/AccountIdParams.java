/*
 * Keeps the logged-in user's id in a shared concurrent map under accountId. The id is filled from
 * the userId preference and removed on request.
 */
package app.common.util.params;

import android.content.Context;
import android.text.TextUtils;

import com.qts.common.db.PrefenceDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共请求参数中的登录用户 id
 */
public class AccountIdParams {
    public static final String KEY = "accountId";
    public static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    public static void addAccountIdParams(Context context) {
        String userId = context.getSharedPreferences(PrefenceDao.NAME, Context.MODE_PRIVATE).getString("userId", "");
        // An empty or missing userId leaves the map unchanged, so an id stored earlier stays in
        // place.
        if (!TextUtils.isEmpty(userId)) {
            PARAMS.put(KEY, userId);
        }
    }

    public static void removeAccountIdParams() {
        PARAMS.remove(KEY);
    }
}
