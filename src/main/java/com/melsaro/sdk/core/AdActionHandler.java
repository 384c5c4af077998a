/*
 * Turns ad events for one controller into listener callbacks. Static helpers validate the
 * controller and ad, and post error callbacks to the main thread. Instance methods keep the
 * current Activity and ad view, count a click from a down/up touch pair and open the landing URL,
 * report exposure once per ad object, and add a close button. The constructor, bindAdView and
 * updateActivity set the stored Activity, which is a fallback when a link is opened.
 */
package com.melsaro.sdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bayes.sdk.basic.device.BYDisplay;
import com.bayes.sdk.basic.itf.BYBaseCallBack;
import com.bayes.sdk.basic.util.BYThreadUtil;
import com.melsaro.sdk.core.banner.BannerADListener;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.AdUtil;
import com.melsaro.sdk.util.SdkLog;

import java.util.Map;

/**
 * 广告的校验、错误回调、曝光、点击（打开落地页）与关闭按钮
 */
public class AdActionHandler {
    private final Context context;
    private final BaseAdController controller;
    private Activity activity;
    private View adView;
    // 已曝光的广告，同一条只回调一次
    private AdModel exposedAd;

    public AdActionHandler(Context context, BaseAdController controller) {
        this.context = context;
        this.controller = controller;
        // Uses the given context when it is an Activity, otherwise the Activity the controller
        // captured, which may be null.
        this.activity = context instanceof Activity ? (Activity) context : controller.hostActivity;
    }

    // stage 标明校验发生的环节，写入错误描述
    public static ADError checkAd(BaseAdController controller, AdModel ad, int stage) {
        // A destroyed controller is checked before a missing ad, so it reports 314 even when the
        // ad is also null. For example, a live controller with no ad at stage 3 yields 310 with
        // the message prefixed by "[3]".
        if (controller == null || controller.isDestroyed) {
            return new ADError(314, "[" + stage + "] 广告已被销毁");
        }
        if (ad == null) {
            return new ADError(310, "[" + stage + "] 暂无可展示的广告，请先加载广告");
        }
        // Null means the ad may be shown.
        return null;
    }

    public static void notifyError(BaseAdController controller, BannerADListener listener, ADError err) {
        // The posId is logged as empty when the controller is null.
        SdkLog.error("[AdActionHandler] posId = " + (controller == null ? "" : controller.posId) + " , " + err);
        callbackError(err, listener);
    }

    public static void callbackError(final ADError err, final BannerADListener listener) {
        if (listener == null) {
            return;
        }
        // Posting to the main thread lets callers report errors from any thread. A null listener
        // just skips the callback.
        BYThreadUtil.switchMainThread(new BYBaseCallBack() {
            @Override
            public void call() {
                listener.onNoAD(err);
            }
        });
    }

    public static boolean isDownloadAd(AdModel ad) {
        // Per the AdModel field comment, type 2 marks a download-app ad. A null ad is not one.
        return ad != null && ad.interactionType == 2;
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public void bindAdView(View view) {
        adView = view;
        // The view's Activity replaces the stored one only when one is found, so a view without an
        // Activity keeps the earlier value.
        Activity a = AdUtil.getActivity(view);
        if (a != null) {
            activity = a;
        }
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按下时记录坐标，抬起时算一次点击：回调 onADClicked，再打开落地页（下载类为下载地址）。
     */
    public void handleClick(Map<String, Object> clickParams, MotionEvent event, AdModel ad, View view, BannerADListener listener) {
        if (event == null || ad == null || controller.isDestroyed) {
            return;
        }
        int action = event.getActionMasked();
        // A down only records its coordinates. Moves and cancels fail the next check and are
        // ignored, so one click is one down followed by one up.
        if (action == MotionEvent.ACTION_DOWN) {
            if (clickParams != null) {
                clickParams.put("down_x", (int) event.getX());
                clickParams.put("down_y", (int) event.getY());
            }
            return;
        }
        if (action != MotionEvent.ACTION_UP) {
            return;
        }
        if (clickParams != null) {
            clickParams.put("up_x", (int) event.getX());
            clickParams.put("up_y", (int) event.getY());
        }
        SdkLog.info("[AdActionHandler] 点击 posId = " + controller.posId + " , params = " + clickParams);
        // The click is reported before the landing URL is checked, so onADClicked fires even when
        // there is nothing to open.
        if (listener != null) {
            listener.onADClicked();
        }
        if (ad.landingUrl == null || ad.landingUrl.isEmpty()) {
            SdkLog.warn("[AdActionHandler] 无落地页地址");
            return;
        }
        // The Activity is looked up from the passed view, or from the bound ad view when none is
        // passed. Failing that, the stored Activity is used, then the plain context.
        Activity a = AdUtil.getActivity(view != null ? view : adView);
        Context from = a != null ? a : (activity != null ? activity : context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.landingUrl));
        // Starting an Activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SdkLog.error("[AdActionHandler] 无法打开落地页：" + ad.landingUrl);
        }
    }

    // 同一条广告只曝光一次，afterExposure 在曝光回调之后执行
    public void handleExposure(BaseAdController controller, AdModel ad, BannerADListener listener, BYBaseCallBack afterExposure) {
        // Ads are compared by identity. A new AdModel object is exposed again even with the same
        // content, while repeat calls with the stored object do nothing.
        if (ad == null || ad == exposedAd || controller == null || controller.isDestroyed) {
            return;
        }
        exposedAd = ad;
        BaseAdController.Statistics s = controller.getStatistics();
        SdkLog.info("[AdActionHandler] 曝光 posId = " + controller.posId + " , 请求到展示 " + (s.showTime - s.requestTime) + "ms");
        if (listener != null) {
            listener.onADExposure();
        }
        // Runs synchronously on the caller's thread, after the listener's exposure callback.
        if (afterExposure != null) {
            afterExposure.call();
        }
    }

    // position：1 右上角，其他为左上角
    public void addCloseButton(RelativeLayout parent, View.OnClickListener listener, int position) {
        if (parent == null) {
            return;
        }
        TextView close = new TextView(parent.getContext());
        close.setText("×");
        close.setContentDescription("关闭");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0x66000000);
        close.setOnClickListener(listener);
        // The button is an 18dp square with 4dp margins on every side, pinned to the top edge.
        int size = BYDisplay.dp2px(18);
        int margin = BYDisplay.dp2px(4);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(position == 1 ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        lp.setMargins(margin, margin, margin, margin);
        parent.addView(close, lp);
    }
}
