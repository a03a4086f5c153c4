/*
 * Query for DistrictSearcher; search rejects it unless cityName is set to a non-empty value.
 */
package com.garvoza.client.lib.mapapi.search.district;

public class DistrictQuery {

    String cityName;

    String districtName;

    public DistrictQuery cityName(String cityname) {
        this.cityName = cityname;
        return this;
    }
}
