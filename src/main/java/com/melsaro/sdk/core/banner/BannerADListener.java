/*
 * Callbacks for one banner. AdActionHandler fires onNoAD, onADClicked and onADExposure.
 */
package com.melsaro.sdk.core.banner;

import com.melsaro.sdk.util.ADError;

/**
 * Banner 广告事件回调，均在主线程
 */
public interface BannerADListener {
    void onADReceived();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onNoAD(ADError error);
}
