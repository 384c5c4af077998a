/*
 * Device helpers: a location check that accepts either fine or coarse permission, and a device id
 * read from Settings.Secure.
 */
package app.channel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 设备相关：定位权限、设备标识
 */
public class PhoneUtils {

    /** 已授予精确或大致定位权限 */
    public static boolean isOpenLocationPermission(Context context) {
        // Either grant is enough, so a coarse-only grant also returns true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** 设备标识：系统不再给出 IMEI，取 ANDROID_ID */
    public static String getIMEI(Context context) {
        // On Android 8 and later, ANDROID_ID differs per app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
