// Stand-in for the Baidu map SDK's Polyline: a line overlay holding the PolylineOptions it was
// added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int width;
    private final int color;
    private final int zIndex;

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
        points = options.points == null ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(options.points));
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
    }

    /** Stand-in only, for tests. */
    public List<LatLng> getPoints() {
        return points;
    }

    /** Stand-in only, for tests. */
    public int getWidth() {
        return width;
    }

    /** Stand-in only, for tests. */
    public int getColor() {
        return color;
    }

    /** Stand-in only, for tests. */
    public int getZIndex() {
        return zIndex;
    }
}
