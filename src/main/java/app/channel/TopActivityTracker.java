/*
 * Lifecycle callbacks that mirror activities into ActivityStack, pushing each one when created and
 * popping it when destroyed. getTopActivity returns the activity held in topActivityRef, or null
 * when the reference or its target is missing.
 */
package app.channel;

import android.app.Activity;
import android.os.Bundle;

import app.core.module.ui.base.stack.ActivityStack;
import app.lib.lifecycle.callback.BaseLifecycleCallbacks;

public abstract class TopActivityTracker extends BaseLifecycleCallbacks {

    public static boolean resumed = false;


    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().pop(activity);
        super.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Push runs after the base callback and pop before it, so the stack holds the activity for
        // the whole time between the two base callbacks.
        super.onActivityCreated(activity, savedInstanceState);
        ActivityStack.getInstance().push(activity);
    }



    public static Activity getTopActivity() {
        if (topActivityRef != null && topActivityRef.get() != null) {
            return topActivityRef.get();
        }

        return null;
    }
}
