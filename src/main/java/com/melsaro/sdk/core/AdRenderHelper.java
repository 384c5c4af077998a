/*
 * Static helpers for rendering an ad: they inflate the banner layout, classify and compare image
 * shapes, and track the ad's resourceReady flag. prepareResource starts a Glide preload that sets
 * the flag when it finishes or fails. waitForResource polls that flag with a deadline before
 * calling back, so it releases once such a preload, or AdPreloader, completes.
 */
package com.melsaro.sdk.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.bayes.sdk.R;
import com.bayes.sdk.basic.itf.BYBaseCallBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melsaro.sdk.core.model.AdModel;

/**
 * 自构图布局、渲染模式的比例计算与素材准备
 */
public class AdRenderHelper {

    public static View inflateAdapterView(BaseAdController controller) {
        // Inflated with no parent, so the layout root's layout_ attributes are not applied.
        return LayoutInflater.from(controller.getContext()).inflate(R.layout.mery_banner_adapter, null);
    }

    // 1:1 图片
    public static boolean isSmallCMode(AdModel ad) {
        // True only for square images. A zero width fails even when the height is also zero.
        return ad != null && ad.imageWidth > 0 && ad.imageWidth == ad.imageHeight;
    }

    /**
     * 展示区域宽高比相对图片宽高比的差：(viewRatio - picRatio) / picRatio。
     * 正数表示图片比区域更"高"，负数表示更"宽"；数据不足时返回 -99。
     */
    public static float calRatioDiff(AdModel ad, int w, int h) {
        if (ad == null || ad.imageWidth <= 0 || ad.imageHeight <= 0 || w <= 0 || h <= 0) {
            return -99;
        }
        float picRatio = (float) ad.imageWidth / ad.imageHeight;
        float viewRatio = (float) w / h;
        // For example, a 600x300 image (ratio 2) in a 1080x360 area (ratio 3) gives (3 - 2) / 2 =
        // 0.5.
        return (viewRatio - picRatio) / picRatio;
    }

    // 在后台等待素材就绪，最长 timeoutMs，然后回调（回调线程不定）
    public static void waitForResource(final AdModel ad, final long timeoutMs, final BYBaseCallBack callBack) {
        // With no ad, or a resource already ready, the callback runs at once on the caller's
        // thread.
        if (ad == null || ad.resourceReady) {
            callBack.call();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + timeoutMs;
                // Polls every 20 ms until the resource is ready or the deadline passes. An
                // interrupt ends the wait early, and the callback fires once either way without
                // saying which.
                while (!ad.resourceReady && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                callBack.call();
            }
        }, "mery-wait").start();
    }

    // 让 Glide 预先取图进缓存，取到或失败后标记素材就绪
    public static void prepareResource(Context ctx, final AdModel ad) {
        if (ad == null) {
            return;
        }
        // Only the first URL is preloaded. When there is no usable URL, the resource is marked
        // ready at once.
        if (ad.imageUrls == null || ad.imageUrls.isEmpty() || ad.imageUrls.get(0) == null) {
            ad.resourceReady = true;
            return;
        }
        // The application context keeps the preload independent of any page's lifecycle. Both
        // listener paths return false, so Glide's own handling still runs.
        Glide.with(ctx.getApplicationContext()).load(ad.imageUrls.get(0)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ad.resourceReady = true;
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ad.resourceReady = true;
                return false;
            }
        }).preload();
    }
}
