/*
 * Result of a district search, filled through package-private setters by DistrictSearcher and read
 * by callers through isSuccess, getCenter and getCityName. When success is false, center and
 * cityName stay null and only message, which has no getter, is set.
 */
package com.garvoza.client.lib.mapapi.search.district;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

/**
 * 行政区搜索响应
 */
public class DistrictResponse {
    private boolean success;

    private String message;

    private LatLngPoint center;

    private String cityName;

    public boolean isSuccess() {
        return success;
    }

    public LatLngPoint getCenter() {
        return center;
    }

    public String getCityName() {
        return cityName;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setCenter(LatLngPoint center) {
        this.center = center;
    }

    void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
