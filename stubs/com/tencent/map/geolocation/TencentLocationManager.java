package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the location SDK's manager (the SDK needs a device and the vendor's server, which
 * are not here). A single request takes the newest last known location of any of Android's
 * LocationManager providers and, for a request level above 0, the address parts from
 * android.location.Geocoder, off the caller's thread; it then calls the listener once on the given
 * looper: error 0 with the location, or a non-zero error and a reason when there is no fix.
 */
public class TencentLocationManager {
    private static final int ERROR_NO_FIX = 404;
    private static final int ERROR_PRIVACY = 403;

    private static TencentLocationManager instance;
    private static volatile boolean userAgreePrivacy;

    private final Context context;
    private final Geocoder geocoder;
    private String deviceId;

    private TencentLocationManager(Context context) {
        this.context = context;
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /** One manager per application. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TencentLocationManager(app);
        }
        return instance;
    }

    /** The geocoder that gives the address parts (a test sets its answers through Robolectric's ShadowGeocoder). */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public void setDeviceID(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    /** Returns 0 when the request is made, or ERROR_PRIVACY (and no callback) without the user's consent. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (!userAgreePrivacy) {
            return ERROR_PRIVACY;
        }
        Handler handler = new Handler(looper);
        new Thread(() -> {
            Location fix = lastKnownLocation();
            if (fix == null) {
                handler.post(() -> listener.onLocationChanged(new TencentLocation(null, null, false),
                        ERROR_NO_FIX, "no location fix on this device"));
                return;
            }
            boolean withAddress = request == null || request.requestLevel > 0;
            Address address = withAddress ? address(fix) : null;
            TencentLocation location = new TencentLocation(fix, address, withAddress);
            handler.post(() -> listener.onLocationChanged(location, 0, "OK"));
        }, "location-request").start();
        return 0;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider gives no location
            }
        }
        return newest;
    }

    /** The first address for the fix, or null when the geocoder has none or fails. */
    @SuppressWarnings("deprecation")
    private Address address(Location fix) {
        try {
            List<Address> list = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
