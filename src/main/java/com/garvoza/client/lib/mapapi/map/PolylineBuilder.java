/*
 * Collects polyline settings into an SDK PolylineOptions that MapController.addElement reads
 * directly to draw the line. Points are validated and converted from LatLngPoint to the SDK LatLng
 * type; width, color, clickability and z-index are passed through unchanged. Every setter returns
 * this, so calls can be chained.
 */
package com.garvoza.client.lib.mapapi.map;

import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

public class PolylineBuilder extends MapElement {

    /**
     * Package-private so MapController can pass it to addOverlay; all setters write into this one
     * instance, so a later call overrides an earlier one for the same property.
     */
    PolylineOptions options = new PolylineOptions();

    /**
     * 设置polyline覆盖物坐标点
     *
     * @param points 覆盖物坐标点集合, size >= 2
     * @return PolylineBuilder
     */
    public PolylineBuilder setPoints(List<LatLngPoint> points) {
        // Unlike the other setters, bad input throws here: a null list, fewer than two points, or
        // any null entry raises IllegalArgumentException before options changes. For example, a
        // one-point list fails the size check and the previously set points stay in place.
        if (points == null) {
            throw new IllegalArgumentException("points list can not be null");
        }
        if (points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        if (points.contains(null)) {
            throw new IllegalArgumentException("points list can not contains null");
        }
        // The coordinates are copied into new LatLng objects in a fresh list, so later changes to
        // the caller's list do not reach the polyline.
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLngPoint point : points) {
            latLngs.add(new LatLng(point.latitude, point.longitude));
        }
        options.points(latLngs);
        return this;
    }

    /**
     * 设置polyline的线的宽度
     *
     * @param width 线宽度
     * @return PolylineBuilder
     */
    public PolylineBuilder setWidth(int width) {
        if (options == null) {
            return this;
        }
        options.width(width);
        return this;
    }

    /**
     * 设置polyline覆盖物是否支持点击
     *
     * @param focus true或false
     * @return PolylineBuilder
     */
    public PolylineBuilder setFocus(boolean focus) {
        if (options == null) {
            return this;
        }
        options.focus(focus);
        return this;
    }

    /**
     * polyline覆盖物的颜色
     *
     * @param color ARGB
     * @return PolylineBuilder
     */
    public PolylineBuilder setColor(int color) {
        if (options == null) {
            return this;
        }
        options.color(color);
        return this;
    }

    /**
     * 设置添加 polyline 覆盖物的 zIndex
     *
     * @param zIndex zIndex 值
     * @return PolylineBuilder
     */
    public PolylineBuilder setZIndex(int zIndex) {
        if (options == null) {
            return this;
        }
        options.zIndex(zIndex);
        return this;
    }
}
