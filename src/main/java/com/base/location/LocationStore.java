/*
 * A single in-memory holder for the last longitude and latitude. The setter is synchronized so
 * that both values change together.
 */
package com.base.location;

/**
 * 内存中保存最近一次定位的经纬度
 */
public class LocationStore {
    private static final LocationStore INSTANCE = new LocationStore();

    private volatile String lon;
    private volatile String lat;

    public static LocationStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setLonAndLat(String lon, String lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
