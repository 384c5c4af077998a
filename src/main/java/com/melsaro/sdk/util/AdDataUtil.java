/*
 * Checks that an ad has images, positive image dimensions and a landing URL, and logs each piece
 * that is missing.
 */
package com.melsaro.sdk.util;

import com.melsaro.sdk.core.model.AdModel;

/**
 * 广告数据检查：记录缺失的字段，返回数据是否完整
 */
public class AdDataUtil {

    public static boolean check(AdModel ad) {
        if (ad == null) {
            SdkLog.error("[AdDataUtil] 广告数据为空");
            return false;
        }
        // Every check runs before returning, so all missing fields are logged in one pass, not
        // just the first one.
        boolean ok = true;
        if (ad.imageUrls == null || ad.imageUrls.isEmpty()) {
            SdkLog.warn("[AdDataUtil] 缺少广告图片");
            ok = false;
        }
        // A zero or negative width or height counts as missing.
        if (ad.imageWidth <= 0 || ad.imageHeight <= 0) {
            SdkLog.warn("[AdDataUtil] 缺少图片尺寸");
            ok = false;
        }
        if (ad.landingUrl == null || ad.landingUrl.isEmpty()) {
            SdkLog.warn("[AdDataUtil] 缺少落地页地址");
            ok = false;
        }
        return ok;
    }
}
