package com.qts.common.http;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * io 线程请求，主线程回调；HTTP 失败作为错误，成功时取出 body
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
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new HttpException(response);
                    }
                    return response.body();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
