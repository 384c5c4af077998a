/*
 * MVP contract for setting a new password. The presenter receives both password entries and reads
 * the phone, SMS code and Activity from the view, which shows and hides progress.
 */
package app.login.contract;

import android.content.Context;

import io.reactivex.ObservableTransformer;

/**
 * 输入新密码
 */
public interface ModifyPwdContract {

    interface View {
        String getPhone();

        String getSmsCode();

        Context getViewActivity();

        /** 页面销毁时结束请求 */
        <T> ObservableTransformer<T, T> bindToLifecycle();

        void showProgress();

        void hideProgress();
    }

    interface Presenter {
        void requestModifyPwd(String password, String confirmPassword);
    }
}
