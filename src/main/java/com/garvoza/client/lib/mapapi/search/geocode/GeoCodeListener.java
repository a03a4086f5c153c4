/*
 * Callback through which ReverseGeocoder reports a finished reverse geocode, successful or not.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

public interface GeoCodeListener {

    void onGeoCodeResult(GeoCodeResponse responseitem);

}
