/*
 * Shared request logic for ad controllers. loadAD stamps the statistics and calls requestAd, which
 * asks ConfigApi for an ad, starts an 8-second timeout on the main looper and tags the attempt
 * with a sequence number. Whichever of success, failure or timeout comes first with the current
 * number reaches onAdReceived or onRequestError, and the others are dropped. destroy and the
 * timeout both bump the number so that late replies are ignored. Subclasses supply the two
 * callbacks, and can use verifyValidThen and addAdMark when showing.
 */
package com.melsaro.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bayes.sdk.basic.device.BYDisplay;
import com.bayes.sdk.basic.itf.BYBaseCallBack;
import com.bayes.sdk.basic.net.BYReqCallBack;
import com.google.gson.Gson;
import com.melsaro.sdk.core.config.ADSize;
import com.melsaro.sdk.core.config.ActivityLifecycleAdapter;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.core.model.AdType;
import com.melsaro.sdk.core.net.ConfigApi;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 各类广告控制器的公共部分：广告请求、请求超时计时、状态与流量指标
 */
public abstract class BaseAdController {
    private static final long REQUEST_TIMEOUT_MS = 8000L;

    public AdType adType;
    public AdModel adModel;
    public AdActionHandler adHandler;
    public AdPreloader preloader;
    public ADSize adSize;
    public boolean isServerBidding = false;
    /**
     * Set only by destroy and never cleared. loadAD, requestAd and both reply paths check it.
     */
    public volatile boolean isDestroyed = false;
    // 收到广告后是否立即展示
    public boolean showAfterLoad = true;
    public String appId;
    public String posId;
    public Map<String, Object> clickParams;
    public Activity hostActivity;
    public ActivityLifecycleAdapter lifecycleCallbacks;

    private final Context context;
    private final Statistics statistics = new Statistics();
    /**
     * Bound to the main looper, so the timeout task runs on the main thread, which is where
     * ConfigApi also delivers replies.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask;
    // 每次请求加一，超时或销毁后迟到的应答据此丢弃
    private int requestSeq = 0;

    /** 一次请求到展示的流量指标 */
    public static class Statistics {
        public long requestTime;
        public long showTime;
        public String appId;
        public String posId;

        public void reset() {
            requestTime = 0;
            showTime = 0;
            appId = null;
            posId = null;
        }
    }

    /**
     * An Activity context doubles as the host Activity. Otherwise hostActivity stays null unless
     * it is assigned.
     */
    public BaseAdController(Context ctx, String posId) {
        this.context = ctx;
        this.posId = posId;
        if (ctx instanceof Activity) {
            hostActivity = (Activity) ctx;
        }
    }

    public Context getContext() {
        return context;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public abstract void onAdReceived(AdModel adData);

    public abstract void onRequestError(ADError adError);

    // 准备事件处理器与点击参数，可重复调用
    public void prepare() {
        // Each member is created only when missing, so repeated calls keep the existing handler
        // and click parameters.
        if (adHandler == null) {
            adHandler = new AdActionHandler(context, this);
        }
        if (clickParams == null) {
            clickParams = new HashMap<>();
        }
    }

    public void loadAD() {
        if (isDestroyed) {
            SdkLog.error("[BaseAdController] 广告已销毁，不再加载");
            return;
        }
        prepare();
        statistics.appId = appId;
        statistics.posId = posId;
        statistics.requestTime = System.currentTimeMillis();
        requestAd(0);
    }

    /**
     * 向广告服务请求本广告位的广告，errCode 为上次失败的错误码（首次为 0），随请求上报。
     */
    public void requestAd(int errCode) {
        if (isDestroyed) {
            return;
        }
        // Worked case: the first request gets seq 1. If no reply comes within 8 s, the timeout
        // sees 1 == requestSeq, raises it to 2 and reports 303. A reply that later arrives with
        // seq 1 is then dropped.
        final int seq = ++requestSeq;
        // Cancels the previous request's timeout before a new one is posted.
        stopTimer();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (seq == requestSeq) {
                    requestSeq++;
                    onRequestError(new ADError(303, "广告请求超时"));
                }
            }
        };
        timer.postDelayed(timeoutTask, REQUEST_TIMEOUT_MS);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("posId", posId);
        params.put("appId", appId);
        // Sends the enum constant's name, or the text null when adType is unset. A null appId is
        // left out of the query by ConfigApi.
        params.put("adType", String.valueOf(adType));
        params.put("lastErr", String.valueOf(errCode));
        ConfigApi.get("ad/request", params, new BYReqCallBack() {
            @Override
            public void onSuccess(String resEntity) {
                if (seq != requestSeq || isDestroyed) {
                    return;
                }
                // The timeout is stopped before parsing, so a parse failure is reported once as
                // 302 and not again as a timeout.
                stopTimer();
                AdModel ad;
                try {
                    ad = new Gson().fromJson(resEntity, AdModel.class);
                } catch (RuntimeException e) {
                    onRequestError(new ADError(302, "广告数据解析失败：" + e.getMessage()));
                    return;
                }
                adModel = ad;
                onAdReceived(adModel);
            }

            @Override
            public void onFailed(int errorCode, String errorReason) {
                if (seq != requestSeq || isDestroyed) {
                    return;
                }
                stopTimer();
                onRequestError(new ADError(302, "无广告返回：" + errorCode + " " + errorReason));
            }
        });
    }

    // 清除上一条广告，准备重新请求
    public void resetState() {
        // Only cancels the timeout. Unlike destroy, it leaves the sequence number alone, so a
        // reply still in flight for the current request is delivered.
        stopTimer();
        adModel = null;
        preloader = null;
    }

    public void stopTimer() {
        if (timeoutTask != null) {
            timer.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    // 校验已有可展示的广告后再执行，否则按请求错误回调
    public void verifyValidThen(BYBaseCallBack callBack) {
        // Stage 3 appears in the error text. A failure reaches the subclass through
        // onRequestError, just like a request error.
        ADError err = AdActionHandler.checkAd(this, adModel, 3);
        if (err != null) {
            onRequestError(err);
            return;
        }
        if (callBack != null) {
            callBack.call();
        }
    }

    // 左下角的"广告"标识
    public void addAdMark(RelativeLayout parent) {
        if (parent == null) {
            return;
        }
        TextView mark = new TextView(parent.getContext());
        mark.setText("广告");
        mark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(0x66000000);
        // White 9dp text on a translucent black background with 2dp side padding, pinned to the
        // bottom-left corner.
        int p = BYDisplay.dp2px(2);
        mark.setPadding(p, 0, p, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(mark, lp);
    }

    public void destroy() {
        isDestroyed = true;
        stopTimer();
        // Bumping the sequence makes any reply still in flight fail the seq check and be dropped.
        requestSeq++;
        adHandler = null;
        preloader = null;
        adModel = null;
        hostActivity = null;
    }
}
