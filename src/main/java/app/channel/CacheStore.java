/*
 * A single instance that writes long values into a SharedPreferences file named by the caller.
 * apply updates the in-memory values at once and writes the file in the background.
 */
package app.channel;

import android.content.Context;

/**
 * 按文件名存取的 SharedPreferences 缓存
 */
public class CacheStore {
    public static final CacheStore INSTANCE = new CacheStore();

    private CacheStore() {
    }

    public void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
