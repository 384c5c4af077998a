/*
 * Keeps created activities in one Stack. pop removes the given activity wherever it sits, and
 * removing one that is not present does nothing.
 */
package app.core.module.ui.base.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * 已创建且未销毁的 Activity 栈
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void pop(Activity activity) {
        activities.remove(activity);
    }
}
