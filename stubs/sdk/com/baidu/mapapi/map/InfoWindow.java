// Stand-in for the Baidu map SDK's InfoWindow: the icon, position, y offset and click listener of
// a window that BaiduMap.showInfoWindow keeps as shown.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    private final BitmapDescriptor bitmapDescriptor;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    /** Stand-in only, for tests. */
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    /** Stand-in only, for tests. */
    public LatLng getPosition() {
        return position;
    }

    /** Stand-in only, for tests. */
    public int getYOffset() {
        return yOffset;
    }

    /** Stand-in only, for tests: acts as a tap on the window. */
    public void performClick() {
        if (listener != null) {
            listener.onInfoWindowClick();
        }
    }
}
