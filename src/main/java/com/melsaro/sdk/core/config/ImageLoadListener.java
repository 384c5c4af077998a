/*
 * Adapts Glide's request listener for ad images. A loaded drawable goes to the subclass's
 * onLoaded, whose return value is passed back to Glide, and a failure is logged.
 */
package com.melsaro.sdk.core.config;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melsaro.sdk.core.banner.BannerADListener;
import com.melsaro.sdk.util.SdkLog;

/**
 * 广告图片加载结果：成功交给 onLoaded，失败记录日志；返回 false 时由 Glide 继续设置图片
 */
public abstract class ImageLoadListener implements RequestListener<Drawable> {
    /**
     * Kept for subclasses. The base class never calls it.
     */
    protected final BannerADListener adListener;

    public ImageLoadListener(BannerADListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Returning true tells Glide the drawable has been handled, so Glide does not set it on the
     * target itself.
     */
    public abstract boolean onLoaded(Drawable drawable);

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        return onLoaded(resource);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                Target<Drawable> target, boolean isFirstResource) {
        SdkLog.error("[ImageLoadListener] 图片加载失败：" + model + " , " + (e == null ? "" : e.getMessage()));
        // Returning false lets Glide go on with its own failure handling, such as an error
        // placeholder.
        return false;
    }
}
