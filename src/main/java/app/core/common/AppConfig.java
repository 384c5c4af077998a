package app.core.common;

/**
 * 应用级配置
 */
public class AppConfig {
    public static String DOMAIN = "service.example";
    public static String BRANCH_RELEASE = "release";
    public static String BRANCH_DEV = "dev";
    public static boolean basicMode = false;
    public static String channel = "default";
    /** 关闭网络 AB 实验：为 true 时 AB 分组不打开 HttpSwitchConfig */
    public static boolean abSwitchDisabled = false;
}
