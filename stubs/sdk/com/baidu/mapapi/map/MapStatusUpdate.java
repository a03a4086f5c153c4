// Stand-in for the Baidu map SDK's MapStatusUpdate: a described change of centre and/or zoom that
// BaiduMap.animateMapStatus applies to the current MapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    /** Metres per pixel at zoom 0 on the equator (256-pixel Web Mercator tiles). */
    private static final double METRES_PER_PIXEL_Z0 = 156543.03392;

    private final LatLng target;     // new centre, or null to keep it
    private final Float zoom;        // new zoom, or null to keep it
    private final LatLngBounds bounds; // area to fit, or null
    private final int width;         // pixel size to fit the bounds in (0: the map view's size)
    private final int height;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? clamp(zoom) : current.zoom;
        if (bounds != null && bounds.northeast != null && bounds.southwest != null) {
            LatLng ne = bounds.northeast;
            LatLng sw = bounds.southwest;
            double midLat = (ne.latitude + sw.latitude) / 2;
            newTarget = new LatLng(midLat, (ne.longitude + sw.longitude) / 2);
            int w = width > 0 ? width : viewWidth;
            int h = height > 0 ? height : viewHeight;
            if (w > 0 && h > 0) {
                double spanX = StubPlaces.distance(new LatLng(midLat, sw.longitude), new LatLng(midLat, ne.longitude));
                double spanY = StubPlaces.distance(new LatLng(sw.latitude, sw.longitude), new LatLng(ne.latitude, sw.longitude));
                double perPixel = Math.max(spanX / w, spanY / h);
                if (perPixel <= 0) {
                    newZoom = MAX_ZOOM;
                } else {
                    double z = Math.log(METRES_PER_PIXEL_Z0 * Math.cos(Math.toRadians(midLat)) / perPixel) / Math.log(2);
                    newZoom = clamp((float) Math.floor(z));
                }
            }
        }
        return new MapStatus(newTarget, newZoom);
    }

    private static float clamp(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
