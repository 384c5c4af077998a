/*
 * Lifecycle callbacks that do nothing except in onActivityResumed, which stores the resumed
 * activity in a static weak reference. Subclasses override the hooks they need.
 */
package app.lib.lifecycle.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 生命周期回调的空实现，记录最近 resume 的 Activity
 */
public class BaseLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until the first resume. It is never cleared on pause or destroy, only replaced by the
     * next resume, and being weak it does not keep a finished activity alive.
     */
    public static WeakReference<Activity> topActivityRef;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
