/*
 * One-method interface that takes a Context; what it does is left to its implementations.
 */
package com.qts.mobile.platform.api.provider;

import android.content.Context;

/**
 * 用户信息服务，由路由按接口查找
 */
public interface IUserInfoUpdateProvider {
    void clearAllUserByOver(Context context);
}
