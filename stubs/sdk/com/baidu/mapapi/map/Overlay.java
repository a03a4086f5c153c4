// Stand-in for the Baidu map SDK's Overlay: something BaiduMap.addOverlay put on the map;
// remove() takes it out of the map's overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {

    private BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
