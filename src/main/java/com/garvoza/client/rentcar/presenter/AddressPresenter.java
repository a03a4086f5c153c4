/*
 * Supplies address choices to the address view from two sources: reverse geocoding of a
 * coordinate, and debounced keyword searches for points of interest within a city. Keyword calls
 * go through searchHandler, which waits 500 ms and drops any request still pending, so only the
 * last keyword typed in that window reaches the POI searcher. Geocode results are cached in sites
 * and shown again whenever the keyword is cleared, while POI results are shown but not cached.
 * onAttached must run before any search, since it creates the POI searcher, and detach cancels the
 * pending search and destroys both search clients.
 */
package com.garvoza.client.rentcar.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.decoration.HeaderInfo;
import com.garvoza.client.lib.mapapi.poi.PoiItem;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeListener;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeResponse;
import com.garvoza.client.lib.mapapi.search.geocode.GeoRequest;
import com.garvoza.client.lib.mapapi.search.geocode.ReverseGeocoder;
import com.garvoza.client.lib.mapapi.search.poi.PoiListener;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchOption;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchResponse;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearcher;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.AddressContract;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends AddressContract.Presenter implements GeoCodeListener, PoiListener {
    private ReverseGeocoder geocoder;
    private List<Site> sites;

    private PoiSearcher poiSearcher;
    // Message 1 runs the debounced POI search
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                if (poiSearcher != null) {
                    // An empty keyword or city skips the search without showing loading. Only page
                    // 0, with 20 results per page, is ever requested.
                    if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(city)) {
                        view.showLoading();
                        PoiSearchOption poiSearchOption = new PoiSearchOption()
                                .city(city)
                                .keyword(keyword)
                                .pageNum(0)
                                .pageCapacity(20);
                        poiSearcher.searchInCity(poiSearchOption);
                    }
                }
            }
            // Returning false lets the Handler go on to its own handleMessage as well.
            return false;
        }
    });
    private String keyword;
    private String city;

    @Override
    public void onAttached() {
        // Without this call the handler's null check drops every search.
        poiSearcher = PoiSearcher.create();
        poiSearcher.setListener(this);
    }

    public void reverseGeocode(double latitude, double longitude) {
        // A zero latitude or longitude counts as no location and is ignored; for example, (0,
        // 116.4) never reaches the geocoder.
        if (latitude == 0 || longitude == 0) {
            return;
        }
        view.showLoading();
        // The geocoder is created on first use and reused by later calls.
        if (geocoder == null) {
            geocoder = ReverseGeocoder.create();
            geocoder.setListener(AddressPresenter.this);
        }
        GeoRequest request = new GeoRequest();
        request.setLocation(latitude, longitude);
        geocoder.reverseGeocode(request);
    }

    public void searchKeyword(String city, String keyword) {
        // Removing the pending message restarts the 500 ms wait, so typing "a", "ab", "abc" within
        // half a second searches only "abc".
        if(searchHandler.hasMessages(1)){
            searchHandler.removeMessages(1);
        }
        // With no keyword, the list falls back to the cached geocode sites, which may be null.
        if(TextUtils.isEmpty(keyword)){
            showSites();
            return;
        }
        this.keyword = keyword;
        this.city = city;
        // keyword and city are read when the delayed message fires, so a later call replaces what
        // an earlier pending one would have searched.
        searchHandler.sendEmptyMessageDelayed(1, 500);
    }

    public void showSites() {
        ((AddressContract.AddressView)view).showSites(sites);
    }

    @Override
    public void onPoiResult(PoiSearchResponse response) {
        // A fresh list is built on each result; the cached geocode sites are left untouched.
        List<Site> sites = new ArrayList<>();
        if (response != null && response.isSuccess()) {
            List<PoiItem> poiItems = response.getResults();
            if (poiItems != null) {
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItem poiItem = poiItems.get(i);
                    // Items missing a name, address or location are skipped, so the view may get
                    // fewer than 20 sites, or an empty list when the response failed.
                    if (TextUtils.isEmpty(poiItem.name)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(poiItem.address)) {
                        continue;
                    }
                    if (poiItem.location == null) {
                        continue;
                    }
                    Site site = new Site();
                    site.name = poiItem.name;
                    site.address = poiItem.address;
                    site.latitude = poiItem.location.latitude;
                    site.longitude = poiItem.location.longitude;
                    sites.add(site);
                }
            }
        }
        ((AddressContract.AddressView)view).showSites(sites);
    }

    @Override
    public void onGeoCodeResult(GeoCodeResponse response) {
        // Unlike POI results, geocode items are copied without any filtering.
        List<Site> sites = new ArrayList<Site>();
        if (response != null && response.isSuccess()) {
            List<PoiItem> pois = response.getPoiList();
            if (pois != null && !pois.isEmpty()) {
                for (PoiItem poiItem : pois) {
                    Site site = new Site();
                    site.latitude = poiItem.location.latitude;
                    site.longitude = poiItem.location.longitude;
                    site.name = poiItem.name;
                    site.address = poiItem.address;
                    sites.add(site);
                }
            }
        }
        // Cached so that searchKeyword can show these sites again when the keyword is cleared.
        this.sites = sites;
        ((AddressContract.AddressView)view).showSites(sites);
    }

    public void loadCityList(Context context) {
        // Errors are swallowed, so a failed load leaves the city list as it was, with no message.
        disposables.add(((AddressContract.CSCModel) model)
                .loadCities(context)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        onCityListLoaded((List<HeaderInfo>)o);
                    }

                    public void onCityListLoaded(List<HeaderInfo> cities) {
                        ((AddressContract.AddressView)view).showCities(cities);
                    }
                })
        );
    }

    @Override
    public void detach() {
        // Dropping the pending message keeps a delayed search from firing after the searchers are
        // destroyed.
        searchHandler.removeMessages(1);
        if (geocoder != null) {
            geocoder.destroy();
        }
        if (poiSearcher != null) {
            poiSearcher.destroy();
        }
        super.detach();
    }
}
