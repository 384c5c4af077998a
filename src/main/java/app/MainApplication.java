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

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        EnvConfig.judgeEnv(System.getProperty(ENV_PROPERTY, "PRODUCE"), this);
        WebViewDirUtils.handleWebViewDir(this);
        registerActivityLifecycleCallbacks(new TopActivityTracker() {
        });
    }
}
