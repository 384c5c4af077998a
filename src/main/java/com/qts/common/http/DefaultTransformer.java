/*
 * RxJava transformer that turns a Retrofit Response into its body. The request runs on the io
 * scheduler, results arrive on the main thread, and failures become errors in the stream. A
 * non-2xx status or a null body raises HttpException; a BaseResponse body with success false
 * raises BusinessException, which BaseObserver handles.
 */
package com.qts.common.http;

import android.content.Context;

import com.qts.disciplehttp.exception.BusinessException;
import com.qts.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * io 线程请求，主线程回调；HTTP 失败作为错误，服务端返回 success=false 时作为 BusinessException，成功时取出 body
 */
public class DefaultTransformer<T> implements ObservableTransformer<Response<T>, T> {
    private final Context context;

    public DefaultTransformer(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(Observable<Response<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(response -> {
                    // A 200 response with an empty body is treated the same as an HTTP failure.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new HttpException(response);
                    }
                    // getSuccess treats a missing success field as false, so such bodies fail as
                    // well.
                    if (response.body() instanceof BaseResponse && !((BaseResponse<?>) response.body()).getSuccess()) {
                        BaseResponse<?> body = (BaseResponse<?>) response.body();
                        throw new BusinessException(body.getCode(), body.getMsg());
                    }
                    return response.body();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
