/*
 * Supplies image loading to the picture library through its ImageEngine interface and passes every
 * request to Glide. One shared instance is created lazily by createGlideEngine using a check, a
 * lock and a second check. Album covers and grid cells share fixed, center-cropped options with a
 * placeholder; the sized loadImage uses the caller's dimensions, and the plain loadImage uses
 * Glide defaults. Pause and resume have empty bodies, so calls to them have no effect.
 */
package app.channel;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.engine.ImageEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qts.common.R;

/**
 * @description : 使用Glide实现的图片加载器
 */

public class GlideImageLoader implements ImageEngine {

    public static GlideImageLoader sInstance;
    public static GlideImageLoader createGlideEngine() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (GlideImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new GlideImageLoader();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // override(260, 260) combined with sizeMultiplier(0.5f) gives Glide a 130 by 130 pixel
        // target, which is then center-cropped.
        RequestOptions options = new RequestOptions()
                .override(260, 260)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.icon_placeholder);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Uses the same options as loadAlbumCover, so grid cells and album covers load at the same
        // size.
        RequestOptions options = new RequestOptions()
                .override(260, 260)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.icon_placeholder);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Has no size override and no placeholder, so Glide sizes the request from the ImageView
        // itself.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String filePath, int width, int height) {
        // Half of the requested size is decoded; a width of 400 and a height of 300 give a 200 by
        // 150 target.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .placeholder(R.drawable.icon_placeholder);

        Glide.with(context)
                .load(filePath)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {

    }

    @Override
    public void resumeRequests(Context context) {

    }
}
