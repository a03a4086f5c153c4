// Stand-in for the Baidu map SDK's Marker: a marker overlay holding the MarkerOptions it was
// added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final float anchorX;
    private final float anchorY;
    private final int zIndex;
    private final float rotate;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map);
        position = options.position;
        icon = options.icon;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
        zIndex = options.zIndex;
        rotate = options.rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** Stand-in only, for tests. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Stand-in only, for tests. */
    public float getAnchorX() {
        return anchorX;
    }

    /** Stand-in only, for tests. */
    public float getAnchorY() {
        return anchorY;
    }

    /** Stand-in only, for tests. */
    public float getRotate() {
        return rotate;
    }
}
