/*
 * Screen where the user enters and confirms a new password. The phone and SMS code come from the
 * launching Intent, and the presenter reads them through getPhone and getSmsCode. Clicking confirm
 * passes both password fields to ModifyPwdPresenter, which drives the progress view through
 * showProgress and hideProgress. Streams wrapped with bindToLifecycle stop when onDestroy emits on
 * the destroyed subject.
 */
package com.qts.customer.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.login.contract.ModifyPwdContract;
import app.login.presenter.ModifyPwdPresenter;

import com.qts.customer.login.R;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * 输入新密码：手机号和短信验证码由 Intent 带入（phone、smsCode）
 */
public class ModifyPwdActivity extends Activity implements ModifyPwdContract.View {
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_SMS_CODE = "smsCode";

    /**
     * Emits once in onDestroy; a PublishSubject does not replay, so a stream bound after that
     * emission is not stopped.
     */
    private final PublishSubject<Boolean> destroyed = PublishSubject.create();
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // progress must be assigned here before the presenter can call showProgress or
        // hideProgress.
        progress = findViewById(R.id.progress);
        EditText pwd = findViewById(R.id.et_pwd);
        EditText confirmPwd = findViewById(R.id.et_confirm_pwd);
        ModifyPwdContract.Presenter presenter = new ModifyPwdPresenter(this);
        findViewById(R.id.btn_confirm).setOnClickListener(v ->
                presenter.requestModifyPwd(pwd.getText().toString(), confirmPwd.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        // Emits before super.onDestroy so that bound requests end while the views still exist.
        destroyed.onNext(true);
        super.onDestroy();
    }

    @Override
    public String getPhone() {
        // Returns null when the Intent lacks the extra.
        return getIntent().getStringExtra(EXTRA_PHONE);
    }

    @Override
    public String getSmsCode() {
        return getIntent().getStringExtra(EXTRA_SMS_CODE);
    }

    @Override
    public Context getViewActivity() {
        return this;
    }

    @Override
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        // takeUntil completes the upstream on the first destroyed emission, and later items are
        // dropped.
        return upstream -> upstream.takeUntil(destroyed);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
