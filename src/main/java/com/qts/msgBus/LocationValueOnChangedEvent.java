/*
 * Message bus event carrying latitude and longitude as strings; the setters only assign the public
 * fields.
 */
package com.qts.msgBus;

/**
 * 定位经纬度变化事件
 */
public class LocationValueOnChangedEvent {
    public String lat;
    public String lon;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
