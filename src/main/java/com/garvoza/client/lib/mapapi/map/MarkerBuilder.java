package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

/**
 * Collects MarkerOptions for MapController.addElement. Each setter returns this, so calls can be
 * chained.
 */
public class MarkerBuilder extends MapElement {

    /**
     * Package-private so that MapController can pass it to addOverlay.
     */
    MarkerOptions options = new MarkerOptions();

    /**
     * 设置marker覆盖物位置坐标
     *
     * @param point 覆盖物坐标
     * @return MarkerBuilder
     */
    public MarkerBuilder setPosition(LatLngPoint point) {
        // A null point leaves any earlier position unchanged.
        if(options == null || point == null){
            return this;
        }
        options.position(new LatLng(point.latitude, point.longitude));
        return this;
    }

    /**
     * 设置marker覆盖物图标
     *
     * @param icon MarkerIcon 对象
     * @return this
     */
    public MarkerBuilder setIcon(MarkerIcon icon) {
        // A null icon, or one wrapping a null descriptor, leaves any earlier icon unchanged.
        if(options == null || icon == null || icon.icon == null){
            return this;
        }
        options.icon(icon.icon);
        return this;
    }

    /**
     * 设置marker覆盖物的锚点
     *
     * @param anchorX x
     * @param anchorY y
     * @return this
     */
    public MarkerBuilder setAnchor(float anchorX, float anchorY) {
        if(options == null){
            return this;
        }
        options.anchor(anchorX, anchorY);
        return this;
    }

    /**
     * 设置添加marker覆盖物的zIndex
     *
     * @param zIndex zIndex 值
     * @return this
     */
    public MarkerBuilder setZIndex(int zIndex) {
        if(options == null){
            return this;
        }
        options.zIndex(zIndex);
        return this;
    }

    /**
     * 设置Marker覆盖物的旋转角度
     *
     * @param rotate 覆盖物旋转角度
     * @return MarkerBuilder
     */
    public MarkerBuilder setRotate(float rotate) {
        if(options == null){
            return this;
        }
        options.rotate(rotate);
        return this;
    }
}
