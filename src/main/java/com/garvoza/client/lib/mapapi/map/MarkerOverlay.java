/*
 * OverlayWrapper for markers that also reports position and z-index, keeping its own typed
 * reference to the Marker so the getters need no cast.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

public class MarkerOverlay extends OverlayWrapper {

    private Marker marker;

    MarkerOverlay(Marker overlay) {
        super(overlay);
        this.marker = overlay;
    }

    /**
     * 获取Marker覆盖物坐标位置
     *
     * @return LatLngPoint
     */
    public LatLngPoint getPosition() {
        // Null when there is no marker or no position; otherwise a new LatLngPoint is copied from
        // the SDK coordinate on each call.
        if (marker == null || marker.getPosition() == null) {
            return null;
        }
        LatLng latLng = marker.getPosition();
        return new LatLngPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 获取Marker覆盖物的zIndex
     *
     * @return int
     */
    public int getZIndex() {
        // -1 means no marker is held.
        return marker == null ? -1 : marker.getZIndex();
    }
}
