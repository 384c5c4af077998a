/*
 * Implements IUserInfoUpdateProvider by passing the Context straight to
 * LoginUserHelper.ClearAllUserByOver; it holds no state.
 */
package app.login.provider;

import android.content.Context;

import app.login.util.LoginUserHelper;

import com.qts.mobile.platform.api.provider.IUserInfoUpdateProvider;

/**
 * 用户信息服务：登录过期时清除用户（路由经 META-INF/services 找到它）
 */
public class UserInfoUpdateProvider implements IUserInfoUpdateProvider {
    @Override
    public void clearAllUserByOver(Context context) {
        LoginUserHelper.ClearAllUserByOver(context);
    }
}
