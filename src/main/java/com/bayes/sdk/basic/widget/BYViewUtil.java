/*
 * Tracks whether a view is on screen and reports each change to a listener. onVisibilityChange
 * hooks layout and scroll events of the view's tree, and both rerun one check that compares the
 * new state with the stored visible flag, so the listener hears only transitions. When the view
 * leaves its window, the hooks are removed and a final hidden change is reported if needed.
 */
package com.bayes.sdk.basic.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听 View 在屏幕上的可见状态：布局或滚动后重新判断，状态变化时回调
 */
public class BYViewUtil {
    /**
     * Shared by every onVisibilityChange call on this instance. It starts false, so nothing is
     * reported until the view first becomes visible.
     */
    private boolean visible = false;

    public interface VisChangeListener {
        void onChange(View itemView, boolean isShowing);
    }

    public void onVisibilityChange(final View view, final VisChangeListener listener) {
        if (view == null || listener == null) {
            return;
        }
        final Rect rect = new Rect();
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                // True only when the view and its ancestors are shown and some part of it lies
                // inside the window. A partly clipped view counts as visible.
                boolean now = view.isShown() && view.getGlobalVisibleRect(rect);
                if (now != visible) {
                    visible = now;
                    listener.onChange(view, now);
                }
            }
        };
        final ViewTreeObserver.OnGlobalLayoutListener layout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check.run();
            }
        };
        final ViewTreeObserver.OnScrollChangedListener scroll = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                check.run();
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layout);
        view.getViewTreeObserver().addOnScrollChangedListener(scroll);
        // Re-attaching does nothing, so after the first detach this view is no longer tracked.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 离开窗口即不可见，同时移除监听
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layout);
                v.getViewTreeObserver().removeOnScrollChangedListener(scroll);
                v.removeOnAttachStateChangeListener(this);
                if (visible) {
                    visible = false;
                    listener.onChange(v, false);
                }
            }
        });
    }
}
