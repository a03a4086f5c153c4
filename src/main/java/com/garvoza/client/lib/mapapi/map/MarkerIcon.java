/*
 * Holds an SDK bitmap for markers and info windows; only this package can create one, through
 * MarkerIconFactory.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.BitmapDescriptor;

public class MarkerIcon {

    BitmapDescriptor icon;

    MarkerIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
