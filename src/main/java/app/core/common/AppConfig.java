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
}
