/*
 * Login check: a null or empty token from DBUtil counts as logged out.
 */
package app.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.qts.common.util.DBUtil;

public class UserUtil {

    /** 没有保存 token 即未登录 */
    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getToken(context));
    }
}
