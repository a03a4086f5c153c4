// Stand-in for the Baidu search SDK's GeoCoder: reverseGeoCode lists the stand-in places
// (places.txt) within 1000 m of the point, nearest first; none gives RESULT_NOT_FOUND.
// reverseGeoCode returns true and the answer is posted to the main looper for the listener. After
// destroy() it throws IllegalStateException.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** How far from the point places are listed, in metres. */
    static final int RADIUS_M = 1000;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) {
            throw new IllegalStateException("GeoCoder has been destroyed");
        }
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (StubPlaces.Place p : StubPlaces.within(option.location, RADIUS_M)) {
            pois.add(StubPlaces.toPoiInfo(p));
        }
        ReverseGeoCodeResult result = pois.isEmpty()
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, pois);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
