package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's listener (the SDK needs a device and the vendor's server, which
 * are not here). error 0 means a fix; otherwise reason tells why there is none.
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
