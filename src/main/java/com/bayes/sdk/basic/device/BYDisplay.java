/*
 * Reads DisplayMetrics afresh on every call. dp2px rounds to the nearest pixel: at density 2.75,
 * 10 dp gives 27.5 and therefore 28 px.
 */
package com.bayes.sdk.basic.device;

import android.util.DisplayMetrics;

import com.bayes.sdk.basic.util.BYUtil;

/**
 * 屏幕尺寸与 dp/px 换算，基于应用 Context 的 DisplayMetrics
 */
public class BYDisplay {

    private static DisplayMetrics metrics() {
        return BYUtil.getCtx().getResources().getDisplayMetrics();
    }

    public static int dp2px(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWPx() {
        return metrics().widthPixels;
    }

    public static int getScreenHPx() {
        return metrics().heightPixels;
    }
}
