/*
 * Map status handed to MapStatusListener, holding only the target position of the camera.
 */
package com.garvoza.client.lib.mapapi.map;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

public class MapStatusInfo {

    public LatLngPoint position;
}
