package com.qts.customer.login.ui;

import android.app.Activity;

/**
 * 设置密码（由 LoginUserHelper.GetLoginUserInfo 打开，参数 mobile、loginType、code、user_mode）
 */
public class SetPasswordActivity extends Activity {
}
