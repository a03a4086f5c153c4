// Stand-in for the Baidu map SDK's Marker: a marker overlay holding the position and z-index of
// the MarkerOptions it was added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final int zIndex;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }
}
