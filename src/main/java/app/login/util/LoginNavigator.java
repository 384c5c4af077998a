/*
 * Sends every login entry point to /login/login with lead_key forced to true, after storing that
 * the leading guide has been shown.
 */
package app.login.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.platform.router.PageRouter;

import com.qts.common.util.SPUtil;

/**
 * 登录跳转入口
 */
public class LoginNavigator {

    /**
     * 所有登录业务跳转登录
     */
    public static void toLogin(@NonNull Activity activity, Bundle bundle){
        // The flag is written before navigation and regardless of the bundle's contents.
        SPUtil.setBoolValue(activity, "LeadingActivity", "isShowedLeadingV2", true);
        PageRouter.newInstance("/login/login")
                .withBundle(bundle)
                .withBoolean("lead_key", true)
                .navigation(activity);
    }

}
