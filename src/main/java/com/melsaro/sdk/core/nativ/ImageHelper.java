/*
 * Loads ad images into ImageView targets with Glide.
 */
package com.melsaro.sdk.core.nativ;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.melsaro.sdk.core.model.AdModel;
import com.melsaro.sdk.util.SdkLog;

/**
 * 素材图片加载
 */
public class ImageHelper {

    // 背景图：同一张图铺满容器并淡化，衬在按比例缩放的主图后面
    public static void loadBackground(Context ctx, String url, ImageView view, RequestListener<Drawable> listener, AdModel ad) {
        // Returns silently when the context, view or URL is missing, so no load starts.
        if (ctx == null || view == null || url == null) {
            return;
        }
        SdkLog.debug("[ImageHelper] loadBackground , renderMode = " + (ad == null ? "" : ad.renderMode));
        // CENTER_CROP fills the whole view and crops what overflows. The 0.35 alpha fades the
        // image.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setAlpha(0.35f);
        Glide.with(ctx).load(url).listener(listener).into(view);
    }
}
