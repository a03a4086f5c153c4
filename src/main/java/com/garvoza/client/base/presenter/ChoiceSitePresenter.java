/*
 * Supplies place choices for a site-picking screen from three map lookups: reverse geocoding of a
 * coordinate, debounced keyword search within a city, and a city-centre lookup by district. The
 * POI and district searchers are built in onAttached, while the reverse geocoder is built on the
 * first reverseGeocode call; detach destroys whichever exist and cancels any pending search.
 * Reverse-geocode results are stored in sites, so an empty keyword brings that list back, while
 * keyword results are shown but not stored. Each lookup answers through its listener method, which
 * converts items into Site objects for the view.
 */
package com.garvoza.client.base.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mapapi.poi.PoiItem;
import com.garvoza.client.lib.mapapi.search.district.DistrictListener;
import com.garvoza.client.lib.mapapi.search.district.DistrictQuery;
import com.garvoza.client.lib.mapapi.search.district.DistrictResponse;
import com.garvoza.client.lib.mapapi.search.district.DistrictSearcher;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeListener;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeResponse;
import com.garvoza.client.lib.mapapi.search.geocode.GeoRequest;
import com.garvoza.client.lib.mapapi.search.geocode.ReverseGeocoder;
import com.garvoza.client.lib.mapapi.search.poi.PoiListener;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchOption;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchResponse;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearcher;
import com.garvoza.client.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSitePresenter extends ChoiceSiteContract.Presenter implements GeoCodeListener, PoiListener, DistrictListener {
    /**
     * Created on the first reverseGeocode call and reused after that; it can still be null at
     * detach, which checks for that.
     */
    private ReverseGeocoder locator;
    private PoiSearcher poiSearch;
    /**
     * Holds the DistrictSearcher that geocodeAddress uses to look up a city's centre.
     */
    private DistrictSearcher reverseGeoCoder;
    private String cityName;
    private String keyword;
    /**
     * Last reverse-geocode result; it stays null until onGeoCodeResult first runs, and showSites
     * passes it on even then.
     */
    private List<Site> sites;

    //搜索消息
    private Handler searchHandler = new Handler(new Handler.Callback() {
        // Message what 1 runs a first-page, 20-item search for cityName and keyword once the 500
        // ms delay set in searchSite has passed.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (poiSearch != null && !TextUtils.isEmpty(keyword)) {
                    view.showProgress();
                    PoiSearchOption option = new PoiSearchOption()
                            .city(cityName)
                            .keyword(keyword)
                            .pageNum(0)
                            .pageCapacity(20);
                    // An IllegalStateException from the searcher is printed and not rethrown.
                    try {
                        poiSearch.searchInCity(option);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    });

    @Override
    public void onAttached() {
        //关键字搜索
        poiSearch = PoiSearcher.create();
        poiSearch.setListener(this);
        //地址搜索(行政区域)
        reverseGeoCoder = DistrictSearcher.create();
        reverseGeoCoder.setListener(this);
    }

    @Override
    public void detach() {
        // removeMessages does nothing when no message is queued, and removing it keeps a delayed
        // search from running on the searcher destroyed below.
        searchHandler.removeMessages(1);
        if (locator != null) {
            locator.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (reverseGeoCoder != null) {
            reverseGeoCoder.destroy();
        }
        super.detach();
    }

    /**
     * A zero latitude or longitude counts as no position and returns before progress is shown; for
     * example, (0, 116.4) does nothing.
     */
    public void reverseGeocode(double lat, double lng) {
        if (lat == 0 || lng == 0) return;
        view.showProgress();
        // The geocoder is created once, on first use, and registered to answer through
        // onGeoCodeResult.
        if (locator == null) {
            locator = ReverseGeocoder.create();
            locator.setListener(this);
        }
        GeoRequest request = new GeoRequest();
        request.setLocation(lat, lng);
        locator.reverseGeocode(request);
    }

    @Override
    public void onGeoCodeResult(GeoCodeResponse response) {
        List<Site> siteList = new ArrayList<>();
        //判断搜索结果是否为空
        if (response != null && response.isSuccess()) {
            List<PoiItem> poiItems = response.getPoiList();
            //判断坐标点结果是否为空
            if (poiItems != null && !poiItems.isEmpty()) {
                // Items are skipped only when null; name and address are copied as they come,
                // without the empty checks used for keyword results.
                for (PoiItem item : poiItems) {
                    if (item == null) continue;
                    Site site = new Site();
                    site.latitude = item.location.latitude;
                    site.longitude = item.location.longitude;
                    site.name = item.name;
                    site.address = item.address;
                    siteList.add(site);
                }
            }
        }
        // Stored even when empty, so a later empty keyword in searchSite shows this same list
        // again.
        sites = siteList;
        ((ChoiceSiteContract.View2) view).showSites(siteList);
    }

    /**
     * Only the keyword is checked; an empty or null city is still stored and passed to the search.
     */
    public void searchSite(String city, String keyword) {
        //移除消息
        if (searchHandler.hasMessages(1)) {
            searchHandler.removeMessages(1);
        }
        if (TextUtils.isEmpty(keyword)) {//关键字为空
            Logger.error("ChoiceSitePresenter", "cityName or keyword is empty!");
            // Instead of an empty list, the view gets the stored reverse-geocode sites, or null if
            // none were loaded yet.
            showSites();
            return;
        }
        //当前城市
        this.cityName = city;
        this.keyword = keyword;
        //开始关键字搜索
        searchHandler.sendEmptyMessageDelayed(1, 500);
    }

    public void showSites() {
        ((ChoiceSiteContract.View2) view).showSites(sites);
    }

    @Override
    public void onPoiResult(PoiSearchResponse response) {
        // Starting from an empty list means a null or failed response shows an empty list rather
        // than the stored sites.
        List<Site> siteList = new ArrayList<>();
        //判断搜索结果是否为空
        if (response != null && response.isSuccess()) {
            List<PoiItem> poiItems = response.getResults();
            //判断搜索结果列表是否为空
            if (poiItems != null) {
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItem item = poiItems.get(i);
                    // Items missing a name, address or location are dropped before reaching the
                    // view.
                    if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.address) && item.location != null) {
                        Site site = new Site();
                        site.name = item.name;
                        site.address = item.address;
                        site.latitude = item.location.latitude;
                        site.longitude = item.location.longitude;
                        siteList.add(site);
                    }
                }
            }
        }
        ((ChoiceSiteContract.View2) view).showSites(siteList);
    }

    public void geocodeAddress(String cityName) {
        // Skipped when the searcher has not been created yet or the city name is empty.
        if (reverseGeoCoder == null || TextUtils.isEmpty(cityName)) return;
        reverseGeoCoder.search(new DistrictQuery().cityName(cityName));
    }

    @Override
    public void onDistrictResult(DistrictResponse response) {
        // A null or failed response is ignored, so the view keeps the location it had.
        if (response != null && response.isSuccess()) {
            view.showSiteLocation(response.getCityName(), response.getCenter());
        }
    }
}
