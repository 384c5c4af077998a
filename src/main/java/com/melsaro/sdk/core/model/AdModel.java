package com.melsaro.sdk.core.model;

import java.util.List;

/**
 * 广告服务下发的一条广告（字段名与接口 JSON 一致）
 */
public class AdModel {
    public List<String> imageUrls;
    public int imageWidth;
    public int imageHeight;
    // 广告位高度，单位 dp，0 表示未下发
    public int adHeight;
    public boolean needPreload;
    public String landingUrl;
    // 交互类型：1 打开落地页，2 下载应用
    public int interactionType;
    // 点击区域，见 AdUtil.CLICK_*
    public int clickMode;
    // 下载类广告的应用信息
    public String appName;
    public String appVersion;
    public String developer;

    // 以下为本地状态，不来自接口
    public transient int renderMode;
    public transient volatile boolean resourceReady;
}
