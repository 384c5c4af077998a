/*
 * Base RxJava observer that leaves onNext to subclasses and handles errors for them: a
 * BusinessException goes to ResponseErrorHandler with the stored context, and any other error
 * shows a connection-failure toast.
 */
package com.qts.disciplehttp.subscribe;

import android.content.Context;

import app.channel.ResponseErrorHandler;
import app.common.util.ToastUtils;

import com.qts.common.R;
import com.qts.disciplehttp.exception.BusinessException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 默认处理错误：业务异常交给 ResponseErrorHandler，其他提示连接失败；出错后也会调用 onComplete
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            ResponseErrorHandler.defaultDealErrorResult((BusinessException) e, context);
        } else {
            ToastUtils.showShortStr(R.string.connect_server_fail_retry);
        }
        // A subclass can put cleanup such as hiding progress in onComplete alone, because
        // onComplete runs both on success and on error.
        onComplete();
    }

    @Override
    public void onComplete() {
    }
}
