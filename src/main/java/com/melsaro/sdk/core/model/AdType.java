/*
 * Ad formats. requestAd sends the constant's name as the adType parameter.
 */
package com.melsaro.sdk.core.model;

/**
 * 广告类型
 */
public enum AdType {
    BANNER
}
