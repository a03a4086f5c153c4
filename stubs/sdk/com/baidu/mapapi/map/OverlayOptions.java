// Stand-in for the Baidu map SDK's OverlayOptions: common base of MarkerOptions and
// PolylineOptions, the descriptions BaiduMap.addOverlay turns into overlays.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }
}
