/*
 * Parameters for a nearby POI search, set through chained calls and read by
 * PoiSearcher.searchNearby, which requires a non-empty keyword and a location. Unset values keep
 * their defaults of radius -1, page 0 and 10 results per page, and all are passed to the SDK
 * unchanged.
 */
package com.garvoza.client.lib.mapapi.search.poi;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

/**
 * POI地点范围搜索
 */
public class NearbySearchOption {

    String keyword = null;

    LatLngPoint location = null;

    int radius = -1;

    int pageNum = 0;

    int pageCapacity = 10;

    public NearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public NearbySearchOption location(LatLngPoint location) {
        this.location = location;
        return this;
    }

    public NearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public NearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public NearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
