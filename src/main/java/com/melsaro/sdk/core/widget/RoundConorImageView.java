/*
 * Draws an ImageView whose content is clipped to a rounded rectangle with a fixed 4dp corner
 * radius, using a view outline rather than changing the bitmap.
 */
package com.melsaro.sdk.core.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆角图片控件：按轮廓裁剪为圆角矩形
 */
public class RoundConorImageView extends ImageView {
    public RoundConorImageView(Context context) {
        this(context, null);
    }

    public RoundConorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4dp to pixels once per view, so at density 2.0 the radius is 8px.
        final float radius = 4 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current size each time the outline is queried, so the rounded
                // shape follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes shadows; with it, drawing is clipped to the rounded
        // outline.
        setClipToOutline(true);
    }
}
