package com.tencent.map.geolocation;

/**
 * Stand-in for the location SDK's request options (the SDK needs a device and the vendor's
 * server, which are not here). Only the options the app sets: a request level of 0 asks for the
 * coordinates only, a higher level also for the address parts.
 */
public class TencentLocationRequest {
    int locMode;
    int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setLocMode(int locMode) {
        this.locMode = locMode;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
