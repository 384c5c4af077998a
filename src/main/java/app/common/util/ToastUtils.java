/*
 * Shows short toasts through MainApplication.getContext, so it works only after
 * MainApplication.onCreate has stored that Context. One overload takes text, the other a string
 * resource id.
 */
package app.common.util;

import android.widget.Toast;

import app.MainApplication;

/**
 * 短 Toast，使用应用启动时保存的 Context
 */
public class ToastUtils {

    public static void showShortStr(String text) {
        Toast.makeText(MainApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortStr(int resId) {
        Toast.makeText(MainApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
