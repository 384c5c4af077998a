package com.bayes.sdk.basic.util;

import android.content.Context;

import app.MainApplication;

/**
 * 全局 Context：取应用在 onCreate 中保存的 Context
 */
public class BYUtil {

    public static Context getCtx() {
        return MainApplication.getContext();
    }
}
