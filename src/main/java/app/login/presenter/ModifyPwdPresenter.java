/*
 * Checks a new password and its confirmation, then posts them with the phone and SMS code to the
 * forgotten-password endpoint. On success it saves the returned user through
 * LoginUserHelper.GetLoginUserInfo, closes the one-click login page and posts login and
 * account-change events.
 */
package app.login.presenter;

import android.app.Activity;

import app.bus.MessageBus;
import app.common.util.ToastUtils;
import app.core.http.RetrofitClient;
import app.login.api.LoginApi;
import app.login.contract.ModifyPwdContract;
import app.login.event.AccountChangeEvent;
import app.login.event.LoginStatusEvent;
import app.login.util.LoginUserHelper;
import app.platform.login.QuickLoginProvider;
import app.platform.mvp.BasePresenter;

import com.qts.common.http.DefaultTransformer;
import com.qts.customer.login.R;
import com.qts.disciplehttp.response.BaseResponse;
import com.qts.disciplehttp.subscribe.ToastObserver;
import com.qts.mobile.platform.api.entity.UserMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入新密码界面
 */
public class ModifyPwdPresenter extends BasePresenter<ModifyPwdContract.View> implements ModifyPwdContract.Presenter {

    /**
     * phone and smsCode are read from the view only once, in the constructor, so the view must
     * already hold them when the presenter is built; later edits in the view are not seen.
     */
    public String phone;
    public String smsCode;

    public ModifyPwdPresenter(ModifyPwdContract.View view) {
        super(view);
        phone = mView.getPhone();
        smsCode = mView.getSmsCode();
    }

    @Override
    public void requestModifyPwd(String password,String confirmPassword) {
        // Equality is checked before length, so a mismatched pair such as "abc" and "abd" gets the
        // mismatch toast even though both are too short.
        if (!password.equals(confirmPassword)){
            ToastUtils.showShortStr("请确认两次密码相同哦");
            return;
        }
        // There is a minimum of 6 characters and no maximum: "12345" is rejected and "123456" goes
        // through.
        if(password.length()<6){
            ToastUtils.showShortStr(R.string.me_login_pwd_verify_length_failure);
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("mobile",phone);
        params.put("password",password);
        params.put("confirmPassword",confirmPassword);
        params.put("verifyCode",smsCode);
        RetrofitClient.create(LoginApi.class).requestModifyPwd(params)
                .compose(new DefaultTransformer<BaseResponse<UserMode>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // The progress indicator appears on subscription and is hidden only in
                    // onComplete below.
                    mView.showProgress();
                })
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserMode>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(UserMode userMode) {
                        ToastUtils.showShortStr(R.string.me_modify_pwd_success);
                        // If the account still needs a password, GetLoginUserInfo copies code and
                        // loginType into the SetPasswordActivity bundle, so both must be set
                        // before that call.
                        userMode.code = smsCode;
                        userMode.loginType = "MID_BIND_ACCOUNT";
                        // Set before GetLoginUserInfo finishes the screen, so the caller gets it.
                        ((Activity)mView.getViewActivity()).setResult(Activity.RESULT_OK);
                        LoginUserHelper.GetLoginUserInfo(mView.getViewActivity(), userMode);
                        QuickLoginProvider.getQuickLoginManager().finishLoginPage();
                        // Both events are posted after GetLoginUserInfo has stored the user or
                        // forwarded it to SetPasswordActivity.
                        MessageBus.getInstance().post(new LoginStatusEvent(true));
                        MessageBus.getInstance().post(new AccountChangeEvent(true));
                    }
                });
    }

}
