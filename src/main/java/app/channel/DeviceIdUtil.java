/*
 * Holds an Android ID hook whose body is empty, so calling it does nothing.
 */
package app.channel;

import android.content.Context;

public class DeviceIdUtil {

    public static void androidId(Context ctx) {
        // 空实现
    }
}
