// Stand-in for the Baidu search SDK's PoiSearch: searches the stand-in place list (places.txt).
// searchInCity: places of the city whose name or address contains the keyword, in file order;
// searchNearby: places within the radius (metres; 1000 if not positive) whose name or address
// contains the keyword, nearest first. pageNum (from 0) and pageCapacity (10 if not positive) pick
// the page. An empty page gives RESULT_NOT_FOUND with getAllPoi() null. The search method returns
// true and the answer is posted to the main looper for the listener. After destroy() searches
// throw IllegalStateException.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        checkUsable();
        if (option == null || option.city == null || option.keyword == null) {
            throw new IllegalArgumentException("option, city and keyword can not be null");
        }
        List<StubPlaces.Place> found = new ArrayList<>();
        for (StubPlaces.Place p : StubPlaces.all()) {
            if (StubPlaces.sameCity(p.city, option.city) && StubPlaces.matchesKeyword(p, option.keyword)) {
                found.add(p);
            }
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        checkUsable();
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("option, location and keyword can not be null");
        }
        int radius = option.radius > 0 ? option.radius : 1000;
        List<StubPlaces.Place> found = new ArrayList<>();
        for (StubPlaces.Place p : StubPlaces.within(option.location, radius)) {
            if (StubPlaces.matchesKeyword(p, option.keyword)) {
                found.add(p);
            }
        }
        deliver(page(found, option.pageNum, option.pageCapacity));
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private void checkUsable() {
        if (destroyed) {
            throw new IllegalStateException("PoiSearch has been destroyed");
        }
    }

    private static PoiResult page(List<StubPlaces.Place> found, int pageNum, int pageCapacity) {
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        long start = (long) Math.max(pageNum, 0) * capacity;
        if (start >= found.size()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        int from = (int) start;
        int to = Math.min(found.size(), from + capacity);
        List<PoiInfo> infos = new ArrayList<>();
        for (StubPlaces.Place p : found.subList(from, to)) {
            infos.add(StubPlaces.toPoiInfo(p));
        }
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, infos);
    }

    private void deliver(PoiResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }
}
