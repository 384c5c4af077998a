/*
 * Adds nothing to BaseObserver, so subclasses get its default error handling.
 */
package com.qts.disciplehttp.subscribe;

import android.content.Context;

/**
 * 出错时提示的 Observer
 */
public abstract class ToastObserver<T> extends BaseObserver<T> {

    public ToastObserver(Context context) {
        super(context);
    }
}
