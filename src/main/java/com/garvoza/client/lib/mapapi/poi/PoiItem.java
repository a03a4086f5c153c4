package com.garvoza.client.lib.mapapi.poi;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

/**
 * Poi
 */
public class PoiItem {

    /**
     * 名称
     */
    public String name;

    /**
     * 地址
     */
    public String address;

    /**
     * 所在城市
     */
    public String city;

    /**
     * 位置
     */
    public LatLngPoint location;
}
