/*
 * Static helpers for ad views: detaching and resizing views, reading an ad's click mode, finding
 * the Activity behind a view and showing debug toasts. They hold no state of their own;
 * showDebugTip reads the SdkLog.debug flag and the context that BYUtil supplies.
 */
package com.melsaro.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bayes.sdk.basic.util.BYUtil;
import com.melsaro.sdk.core.model.AdModel;

/**
 * 广告视图与数据的常用方法
 */
public class AdUtil {
    // clickMode：0 整个区域可点击，1 仅素材区域，2 仅操作按钮
    public static final int CLICK_WHOLE_AREA = 0;
    public static final int CLICK_BUTTON = 2;

    public static void removeFromParent(View view) {
        // The instanceof check also rejects a null parent, so a view that is already detached is
        // left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // resize 为 true 时把 view 设为 w*h，否则按当前大小缩放到 w*h
    public static void scaleView(View view, int w, int h, boolean resize) {
        if (view == null) {
            return;
        }
        if (resize) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view that is not yet attached may have no layout params; new params are created so
            // that setLayoutParams still applies the size.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(w, h);
            }
            lp.width = w;
            lp.height = h;
            view.setLayoutParams(lp);
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.setScaleX((float) w / view.getWidth());
            view.setScaleY((float) h / view.getHeight());
        }
    }

    /**
     * A null ad counts as neither click mode.
     */
    public static boolean isButtonClickMode(AdModel ad) {
        return ad != null && ad.clickMode == CLICK_BUTTON;
    }

    public static boolean isWholeAreaClick(AdModel ad) {
        return ad != null && ad.clickMode == CLICK_WHOLE_AREA;
    }

    public static Application getApplication(Activity activity) {
        return activity == null ? null : activity.getApplication();
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity is reported as not destroyed, so callers must check for null separately.
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    // 调试模式下给开发者的提示
    public static void showDebugTip(String tip) {
        Context ctx = BYUtil.getCtx();
        // Shows a toast only when debug logging is on and BYUtil has a context.
        if (SdkLog.debug && ctx != null) {
            Toast.makeText(ctx, tip, Toast.LENGTH_SHORT).show();
        }
    }

    public static Activity getActivity(View view) {
        Context ctx = view == null ? null : view.getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper around the Activity, until an
        // Activity is found; returns null for a null view or for a chain that ends without one,
        // such as the Application.
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }
}
