/*
 * A single-line white label that joins an ad's app name, version and developer. It passes touches
 * to an optional listener without consuming them.
 */
package com.melsaro.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melsaro.sdk.core.model.AdModel;

/**
 * 下载类广告的应用信息（名称、版本、开发者）一行文字
 */
public class DownloadInfoView extends TextView {

    public interface OnInfoTouchListener {
        void onTouch(View view, MotionEvent event);
    }

    public DownloadInfoView(Context context, AdModel ad, final OnInfoTouchListener touchListener) {
        super(context);
        StringBuilder sb = new StringBuilder();
        // Null or empty parts are skipped, and the rest are joined with " | ". For example, name
        // Foo, version 1.2 and no developer give "Foo | 版本 1.2". An empty version is not null, so
        // the prefix still shows on its own. The ad must not be null.
        for (String part : new String[]{ad.appName, ad.appVersion == null ? null : "版本 " + ad.appVersion, ad.developer}) {
            if (part != null && !part.isEmpty()) {
                sb.append(sb.length() > 0 ? " | " : "").append(part);
            }
        }
        setText(sb);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setSingleLine(true);
        if (touchListener != null) {
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchListener.onTouch(v, event);
                    // Returning false leaves the event unconsumed, so clicks and other touch
                    // handling on this view still run.
                    return false;
                }
            });
        }
    }
}
