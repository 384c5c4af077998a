/*
 * Sets up the app at start. It stores the application Context in a static field for code that has
 * no Context of its own, and hands the environment name to EnvConfig. An optional server property
 * can then replace both EnvConfig URLs. Last, it runs the WebView directory handling and registers
 * a TopActivityTracker for activity lifecycle callbacks.
 */
package app;

import android.app.Application;
import android.content.Context;

import app.channel.EnvConfig;
import app.channel.TopActivityTracker;
import app.channel.WebViewDirUtils;

/**
 * 应用入口：保存全局 Context，设置环境，注册栈顶 Activity 跟踪
 */
public class MainApplication extends Application {

    /** 环境名，取自系统属性 app.env，默认 PRODUCE */
    public static final String ENV_PROPERTY = "app.env";
    /** 服务器地址，取自系统属性 app.server（如本机的 stub 服务），设置后替换 apiUrl 和 defaultServerUrl */
    public static final String SERVER_PROPERTY = "app.server";

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getContext is non-null for every step below; before onCreate runs
        // it returns null.
        context = getApplicationContext();
        EnvConfig.judgeEnv(System.getProperty(ENV_PROPERTY, "PRODUCE"), this);
        String server = System.getProperty(SERVER_PROPERTY);
        // Applied after judgeEnv, so an explicit server overrides whatever URLs the environment
        // chose.
        if (server != null) {
            EnvConfig.apiUrl = server;
            EnvConfig.defaultServerUrl = server;
        }
        WebViewDirUtils.handleWebViewDir(this);
        registerActivityLifecycleCallbacks(new TopActivityTracker() {
        });
    }
}
