/*
 * Mutable latitude/longitude pair used across these wrappers in place of the Baidu LatLng type.
 */
package com.garvoza.client.lib.mapapi.geo;

/**
 * 地理位置
 */
public class LatLngPoint {

    public double latitude;

    public double longitude;

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
