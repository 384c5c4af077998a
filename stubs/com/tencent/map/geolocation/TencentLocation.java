package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

/**
 * Stand-in for the location SDK's result (the SDK needs a device and the vendor's server, which
 * are not here): the coordinates of an android.location.Location and the parts of an
 * android.location.Address. A part the address has not is "" (city code and town: Android's
 * Address has no field for them); without an address every part is null. Without a fix the
 * coordinates are 0.
 */
public class TencentLocation {
    private final Location fix;
    private final Address address;
    private final boolean withAddress;

    TencentLocation(Location fix, Address address, boolean withAddress) {
        this.fix = fix;
        this.address = address;
        this.withAddress = withAddress;
    }

    private String part(String value) {
        if (!withAddress) {
            return null;
        }
        return value == null ? "" : value;
    }

    public double getLatitude() {
        return fix == null ? 0 : fix.getLatitude();
    }

    public double getLongitude() {
        return fix == null ? 0 : fix.getLongitude();
    }

    public double getAltitude() {
        return fix == null ? 0 : fix.getAltitude();
    }

    public float getAccuracy() {
        return fix == null ? 0 : fix.getAccuracy();
    }

    public float getSpeed() {
        return fix == null ? 0 : fix.getSpeed();
    }

    public String getNation() {
        return part(address == null ? null : address.getCountryName());
    }

    public String getNationCode() {
        return part(address == null ? null : address.getCountryCode());
    }

    public String getProvince() {
        return part(address == null ? null : address.getAdminArea());
    }

    public String getCity() {
        return part(address == null ? null : address.getLocality());
    }

    public String getCityCode() {
        return part(null);
    }

    public String getDistrict() {
        return part(address == null ? null : address.getSubLocality());
    }

    public String getTown() {
        return part(null);
    }

    public String getStreet() {
        return part(address == null ? null : address.getThoroughfare());
    }

    public String getStreetNo() {
        return part(address == null ? null : address.getSubThoroughfare());
    }

    public String getName() {
        return part(address == null ? null : address.getFeatureName());
    }

    public String getAddress() {
        return part(address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0));
    }
}
