package com.alibaba.android.arouter.launcher;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Stand-in for the router library's service lookup (the real one scans the APK's dex at init,
 * which a JVM has not): navigation(Class) returns the first implementation that
 * java.util.ServiceLoader finds through META-INF/services, or null.
 */
public class ARouter {
    private static final ARouter INSTANCE = new ARouter();

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public <T> T navigation(Class<T> service) {
        Iterator<T> it = ServiceLoader.load(service, service.getClassLoader()).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
