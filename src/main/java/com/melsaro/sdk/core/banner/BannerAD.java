/*
 * A RelativeLayout that hosts a banner and passes its work to a BannerAdController, which is built
 * with this view and the listener. The public methods delegate straight to the controller, and
 * each measure pass reports the measured size to it.
 */
package com.melsaro.sdk.core.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.melsaro.sdk.core.config.ADSize;

/**
 * Banner 广告视图：放进页面布局后调用 loadAD()，收到广告即展示，并按设置定时刷新。
 */
public class BannerAD extends RelativeLayout {
    public final BannerAdController controller;

    public BannerAD(Activity activity, String posId, BannerADListener listener) {
        super(activity);
        controller = new BannerAdController(activity, posId, this, listener);
    }

    // 加载广告，收到后立即展示
    public void loadAD() {
        controller.startAutoRefresh();
    }

    // 刷新间隔（秒）：1~9 按 10，超过 120 按 120，0 不刷新；不设置时用广告服务下发的间隔
    public void setRefreshInterval(int seconds) {
        controller.setRefreshInterval(seconds);
    }

    // 固定展示尺寸，单位 dp
    public void setFixedSize(ADSize size) {
        controller.setFixedSize(size);
    }

    public void destroy() {
        controller.destroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Called after super.onMeasure, so getMeasuredWidth and getMeasuredHeight hold this pass's
        // values.
        controller.onMeasureCall(getMeasuredWidth(), getMeasuredHeight());
    }
}
