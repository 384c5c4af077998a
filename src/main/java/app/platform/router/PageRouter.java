/*
 * Builds an implicit Intent for the router action. newInstance sets the path, withBundle and
 * withBoolean add extras, and navigation starts the Intent. The with methods return the same
 * router so calls can be chained, and a key added later overwrites an earlier one.
 */
package app.platform.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.MainApplication;

/**
 * 页面路由：以 Intent 打开 path 对应的页面，path 和参数都放在 Intent 里
 */
public class PageRouter {
    public static final String ACTION = "app.platform.router.OPEN";
    public static final String EXTRA_PATH = "router_path";

    private final String path;
    private final Bundle extras = new Bundle();

    private PageRouter(String path) {
        this.path = path;
    }

    public static PageRouter newInstance(String path) {
        return new PageRouter(path);
    }

    public PageRouter withBundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public PageRouter withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public void navigation() {
        navigation(null);
    }

    /** 没有 Context 时用应用 Context，并以新任务启动 */
    public void navigation(Context context) {
        // Extras are added after the path, so an extra named router_path replaces the path.
        Intent intent = new Intent(ACTION).putExtra(EXTRA_PATH, path).putExtras(extras);
        if (context == null) {
            context = MainApplication.getContext();
        }
        // Starting from a non-Activity Context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
