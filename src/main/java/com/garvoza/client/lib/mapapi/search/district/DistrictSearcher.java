/*
 * Wraps the Baidu DistrictSearch to look up a city's center point and report it as a
 * DistrictResponse. A caller creates an instance, registers a DistrictListener, then calls search;
 * the SDK delivers the outcome later through onGetDistrictResult, which converts it and passes it
 * to the listener. Each instance owns one SDK searcher, created in the constructor and released by
 * destroy.
 */
package com.garvoza.client.lib.mapapi.search.district;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

/**
 * 行政区搜索
 */
public class DistrictSearcher implements OnGetDistricSearchResultListener {

    private DistrictSearch searcher;

    private DistrictListener listener;

    private DistrictSearcher() {
        searcher = DistrictSearch.newInstance();
    }

    public static DistrictSearcher create() {
        return new DistrictSearcher();
    }

    /**
     * Registers this object as the SDK callback so results reach onGetDistrictResult; the stored
     * listener is what both search and the callback check first.
     */
    public void setListener(DistrictListener listener) {
        if (listener == null && searcher == null) {
            return;
        }
        this.listener = listener;
        searcher.setOnDistrictSearchListener(this);
    }

    /**
     * Returns whether the SDK request was started, not whether it succeeded; it returns false
     * without a listener, without a non-empty city name, or without a searcher.
     */
    public boolean search(DistrictQuery query) {
        if (listener == null) {
            Logger.error("EDistrictSearch", "you invoking setOnDistrictSearchListener method ?");
            return false;
        }

        if (query == null || TextUtils.isEmpty(query.cityName)) {
            Logger.error("EDistrictSearch", "EDistrictSearchOption is null or cityName is empty");
            return false;
        }

        if (searcher == null) {
            Logger.error("EDistrictSearch", "DistrictSearch is null");
            return false;
        }

        DistrictSearchOption option = new DistrictSearchOption()
                .cityName(query.cityName)
                .districtName(query.districtName);
        // An IllegalStateException from the SDK is printed and the method reports false, so
        // callers see a start failure rather than an exception.
        boolean isStart = false;
        try {
            isStart = searcher.searchDistrict(option);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return isStart;
    }

    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        if (listener == null) {
            return;
        }
        DistrictResponse response = new DistrictResponse();
        // Success requires both a NO_ERROR status and a center point; a null result and a missing
        // center both yield success false with the message "geocode fail".
        if (districtResult != null && districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (districtResult.centerPt == null) {
                response.setSuccess(false);
                response.setMessage("geocode fail");
            } else {
                response.setSuccess(true);
                LatLngPoint center = new LatLngPoint(districtResult.centerPt.latitude,
                        districtResult.centerPt.longitude);
                response.setCenter(center);
                response.setCityName(districtResult.cityName);
            }
        } else {
            response.setSuccess(false);
            response.setMessage("geocode fail");
        }
        listener.onDistrictResult(response);
    }

    public void destroy() {
        if (searcher != null) {
            searcher.destroy();
        }
    }
}
