// Stand-in for the Baidu search SDK's DistrictSearch: searchDistrict answers with the centre (mean
// position) of the stand-in places (places.txt) of the city, or of that city's district when a
// district name is given ("深圳" = "深圳市", "南山" = "南山区"); the city name is echoed. No such
// place gives RESULT_NOT_FOUND. searchDistrict returns true and the answer is posted to the main
// looper for the listener. After destroy() it throws IllegalStateException.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictSearch {

    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (destroyed) {
            throw new IllegalStateException("DistrictSearch has been destroyed");
        }
        if (option == null || option.cityName == null) {
            throw new IllegalArgumentException("option or cityName can not be null");
        }
        boolean byDistrict = option.districtName != null && !option.districtName.trim().isEmpty();
        double latSum = 0;
        double lngSum = 0;
        int count = 0;
        for (StubPlaces.Place p : StubPlaces.all()) {
            if (StubPlaces.sameCity(p.city, option.cityName)
                    && (!byDistrict || StubPlaces.sameDistrict(p.district, option.districtName))) {
                latSum += p.location.latitude;
                lngSum += p.location.longitude;
                count++;
            }
        }
        DistrictResult result = new DistrictResult();
        result.cityName = option.cityName;
        if (count == 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.centerPt = new LatLng(latSum / count, lngSum / count);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetDistrictResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
