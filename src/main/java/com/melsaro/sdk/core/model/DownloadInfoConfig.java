/*
 * Holds where and how a DownloadInfoView is shown: its parent container, its layout params, and
 * its click and touch callbacks.
 */
package com.melsaro.sdk.core.model;

import android.view.ViewGroup;

import com.bayes.sdk.basic.itf.BYAbsCallBack;
import com.melsaro.sdk.core.widget.DownloadInfoView;

/**
 * 下载六要素信息的展示配置
 */
public class DownloadInfoConfig {
    public ViewGroup parentView;
    public ViewGroup.LayoutParams layoutParams;
    public BYAbsCallBack<Integer> clickCallback;
    public DownloadInfoView.OnInfoTouchListener touchListener;
}
