/*
 * Result of a reverse geocode, built only inside this package since its constructor and setters
 * are package-private. ReverseGeocoder fills the public address, city, name, district and province
 * fields from the first usable POI, so they stay null when the POI list is empty even though
 * success is true.
 */
package com.garvoza.client.lib.mapapi.search.geocode;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.poi.PoiItem;

import java.util.List;

public class GeoCodeResponse {
    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 错误信息
     */
    private String error;

    private List<PoiItem> poiList;

    private LatLngPoint location;

    public String address;

    public String city;

    public String name;

    public String district;

    public String province;

    GeoCodeResponse() {
    }

    public List<PoiItem> getPoiList() {
        return poiList;
    }

    public boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    void setError(String error) {
        this.error = error;
    }

    void setPoiList(List<PoiItem> poiList) {
        this.poiList = poiList;
    }

    public LatLngPoint getLocation() {
        return location;
    }

    void setLocation(LatLngPoint location) {
        this.location = location;
    }
}
