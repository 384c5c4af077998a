/*
 * Hands out one QuickLoginManager, created when the class loads and shared by every caller.
 */
package app.platform.login;

import app.platform.login.quick.QuickLoginManager;

/**
 * 一键登录服务入口
 */
public class QuickLoginProvider {
    private static final QuickLoginManager MANAGER = new QuickLoginManager();

    public static QuickLoginManager getQuickLoginManager() {
        return MANAGER;
    }
}
