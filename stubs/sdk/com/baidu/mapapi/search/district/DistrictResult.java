// Stand-in for the Baidu search SDK's DistrictResult: the centre of the city/district searched and
// the city name searched for (centerPt null when error is RESULT_NOT_FOUND).
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {

    public LatLng centerPt;
    public String cityName;

    DistrictResult() {
    }
}
