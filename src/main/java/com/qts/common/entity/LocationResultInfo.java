/*
 * Plain holder of one location fix: coordinates and altitude are doubles, speed and accuracy are
 * floats, and the address parts are strings that stay null until set.
 */
package com.qts.common.entity;

/**
 * 一次定位的结果：经纬度、地址各部分、速度、精度、海拔
 */
public class LocationResultInfo {
    public double latitude;
    public double longitude;
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String cityAdcode;
    public String districtd;
    public float speed;
    public float accuracy;
    public double altitude;
    public String street;
    public String streetNumber;
    public String town;
    public String name;
    public String address;
}
