/*
 * Runs callbacks on the main thread through one shared Handler bound to the main looper.
 */
package com.bayes.sdk.basic.util;

import android.os.Handler;
import android.os.Looper;

import com.bayes.sdk.basic.itf.BYBaseCallBack;

/**
 * 线程切换
 */
public class BYThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // 已在主线程时直接执行，否则投递到主线程
    public static void switchMainThread(final BYBaseCallBack callBack) {
        if (callBack == null) {
            return;
        }
        // A caller on the main thread sees the callback's effects as soon as this method returns;
        // from any other thread the callback runs later. A null callback is ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.call();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.call();
                }
            });
        }
    }
}
