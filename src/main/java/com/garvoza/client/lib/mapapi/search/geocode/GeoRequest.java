/*
 * Input for ReverseGeocoder: a single point, null until setLocation is called, and a null point
 * makes reverseGeocode fail.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

public class GeoRequest {

     public LatLngPoint point = null;

    public GeoRequest setLocation(double latitude, double longtitude) {
        this.point = new LatLngPoint(latitude, longtitude);
        return this;
    }
}
