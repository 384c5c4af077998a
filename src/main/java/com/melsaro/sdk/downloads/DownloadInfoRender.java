/*
 * Adds an app-information view to a parent container that the caller supplies, but only for ads
 * that AdActionHandler classifies as download ads; in every other case it returns without touching
 * the parent. A click on the added view is forwarded to the config's callback with the argument 0.
 */
package com.melsaro.sdk.downloads;

import android.view.View;

import com.melsaro.sdk.core.AdActionHandler;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.core.model.DownloadInfoConfig;
import com.melsaro.sdk.core.widget.DownloadInfoView;

/**
 * 下载类广告在父容器中展示应用信息，其他广告不展示
 */
public class DownloadInfoRender {

    public static void render(AdModel ad, final DownloadInfoConfig config) {
        // Any missing input ends the call with no effect, so callers need not check the ad type
        // first.
        if (ad == null || config == null || config.parentView == null || !AdActionHandler.isDownloadAd(ad)) {
            return;
        }
        DownloadInfoView view = new DownloadInfoView(config.parentView.getContext(), ad, config.touchListener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.clickCallback != null) {
                    config.clickCallback.invoke(0);
                }
            }
        });
        // Uses the caller's layout params when they are given, otherwise the parent's default
        // params from addView.
        if (config.layoutParams != null) {
            config.parentView.addView(view, config.layoutParams);
        } else {
            config.parentView.addView(view);
        }
    }
}
