/*
 * Supports the map screen. It fetches nearby drivers, events and a deadline based on server time
 * from the model, and fills in start and end sites by keyword search through a PoiSearcher.
 * searchStartSite and searchEndSite set searchType before searching, and onPoiResult reads
 * searchType as it stands when a result arrives to decide which site the first usable item fills.
 * onAttached must run before any search, since it creates the searcher and registers this
 * presenter as its listener.
 */
package com.garvoza.client.zhuanche.presenter;

import android.text.TextUtils;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.poi.PoiItem;
import com.garvoza.client.lib.mapapi.search.poi.PoiListener;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchOption;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchResponse;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearcher;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanche.contract.MapZCContract;

import java.util.List;

public class MapZCPresenter extends MapZCContract.Presenter implements PoiListener {

    /**
     * These are cached sites: once set, searchStartSite and searchEndSite show them again instead
     * of searching. Nothing in this class resets them to null.
     */
    public Site startSite;
    public Site endSite;

    /**
     * Holds 1 for the start site and 2 for the end site. It is 0 before any search; in that case
     * onPoiResult builds no site but still stops at the first usable item.
     */
    private int searchType;
    private PoiSearcher poiSearcher;

    @Override
    public void onAttached() {
        poiSearcher = PoiSearcher.create();
        poiSearcher.setListener(this);
    }

    public void loadNearbyDrivers(double latitude, double longitude) {
        // If either coordinate is exactly 0, the request is skipped and only logged. A position on
        // the equator or the prime meridian is therefore never queried.
        if(latitude != 0 && longitude !=0) {
            disposables.add(model.loadNearbyDrivers(latitude, longitude)
                .subscribe(new BaseSubscriber<List<Driver>>() {
                    @Override
                    public void onNext(List<Driver> drivers) {
                        handleDrivers(drivers);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                        // After the message, the view gets showDrivers(null), so showDrivers must
                        // accept null.
                        view.showDrivers(null);
                    }

                    protected void handleDrivers(List<Driver> drivers) {
                        view.showDrivers(drivers);
                    }
                }));
        }else {
            Logger.log("MapZCPresenter","dai jia latitude or longitude is 0");
        }
    }

    public void searchStartSite() {
        // searchType is set before either branch, so a search result that arrives later is read as
        // a start site.
        searchType = 1;
        if (startSite != null) {
            view.showSite(startSite, 1);
        } else {
            // With no cached site yet, the current city is searched for a fixed default keyword;
            // the result arrives later in onPoiResult.
            searchPlace("机场");
        }
    }

    public void searchEndSite() {
        searchType = 2;
        if (endSite != null) {
            view.showSite(endSite, 2);
        } else {
            searchPlace("火车站");
        }
    }

    public void loadEvents() {
        disposables.add(model.loadEvents()
                .subscribe(new BaseSubscriber<List<Event>>() {
                    @Override
                    public void onNext(List<Event> events) {
                        handleEvents(events);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only printed; the view is not told.
                        throwable.printStackTrace();
                    }

                    protected void handleEvents(List<Event> events) {
                        view.showEvents(events);
                    }
                }));
    }

    public void loadDeadline() {
        disposables.add(model.loadServerTime()
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long serverTime) {
                        handleServerTime(serverTime);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    protected void handleServerTime(Long serverTime) {
                        // The deadline is server time plus 10*60*1000 = 600000 ms, so a server
                        // time of 1,000,000 passes 1,600,000 to showOrderId.
                        view.showOrderId(serverTime+10*60*1000);
                    }
                }));
    }

    private void searchPlace(String keyword) {
        // city is null when no "city" preference is stored; it is passed to the option as it is.
        final String city = App.getAppPreferences().getString("city",null);
        if (TextUtils.isEmpty(keyword)) {
            Logger.log("MapZCPresenter"," keyword is empty!");
            return;
        }
        // Only the first page (pageNum 0) of up to 20 results is requested, and onPoiResult uses
        // at most one of them.
        PoiSearchOption option = new PoiSearchOption()
                .city(city)
                .keyword(keyword)
                .pageNum(0)
                .pageCapacity(20);
        // An IllegalStateException from the searcher is printed and swallowed, so the view gets
        // neither a site nor a message.
        try {
            poiSearcher.searchInCity(option);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiResult(PoiSearchResponse response) {
        // A null or failed response is dropped without updating the view.
        if (response == null || !response.isSuccess())
            return;

        List<PoiItem> poiItems = response.getResults();

        if (poiItems == null) return;
        for (int i = 0; i < poiItems.size(); i++) {
            PoiItem poiItem = poiItems.get(i);
            // Items missing a name, an address or a location are skipped. The first complete item
            // wins and the loop breaks, so with results [no address, A, B] only A is used.
            if (TextUtils.isEmpty(poiItem.name)
                    || TextUtils.isEmpty(poiItem.address)
                    || poiItem.location == null) continue;

            if (searchType == 1) {
                // A new Site replaces the previous object instead of changing it in place.
                startSite = new Site();
                startSite.name = poiItem.name;
                startSite.address = poiItem.address;
                startSite.latitude = poiItem.location.latitude;
                startSite.longitude = poiItem.location.longitude;
                view.showSite(startSite, 1);
            } else if (searchType == 2) {
                endSite = new Site();
                endSite.name = poiItem.name;
                endSite.address = poiItem.address;
                endSite.latitude = poiItem.location.latitude;
                endSite.longitude = poiItem.location.longitude;
                view.showSite(endSite, 2);
            }
            break;

        }
    }

}
