/*
 * A process-wide on/off flag, false until setSwitch is called. It is volatile, so a value set on
 * one thread is seen by readers on other threads.
 */
package app.http.config;

/**
 * 网络实验开关，由 AB 分组决定
 */
public class HttpSwitchConfig {
    private static final HttpSwitchConfig INSTANCE = new HttpSwitchConfig();
    private volatile boolean open;

    public static HttpSwitchConfig getInstance() {
        return INSTANCE;
    }

    public void setSwitch(boolean open) {
        this.open = open;
    }

    public boolean isSwitch() {
        return open;
    }
}
