// Stand-in for the Baidu map SDK's Polyline: a line overlay in the map's list of overlays.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

    Polyline(BaiduMap map, PolylineOptions options) {
        super(map);
    }
}
