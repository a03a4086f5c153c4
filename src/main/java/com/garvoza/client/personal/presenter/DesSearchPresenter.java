/*
 * Searches places by keyword within a city and shows them as Site entries. Input from search is
 * debounced with a delayed message on searchHandler. The handler starts a first-page PoiSearcher
 * query of up to 20 results, and the searcher reports back through onPoiResult. There, entries
 * without a name, address or location are dropped. detach destroys the searcher and drops any
 * pending search.
 */
package com.garvoza.client.personal.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.poi.PoiItem;
import com.garvoza.client.lib.mapapi.search.poi.PoiListener;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchOption;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchResponse;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearcher;
import com.garvoza.client.personal.contract.DesSearchContract;

import java.util.ArrayList;
import java.util.List;

public class DesSearchPresenter extends DesSearchContract.Presenter implements PoiListener {
    private PoiSearcher mapSearcher;
    private String city;
    private String keyword;
    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the presenter.
     * Message what 1 is the only one handled and means "run the pending search".
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The searcher and keyword are checked again at delivery time, so a message that
            // outlived onAttached's setup or an emptied keyword starts nothing.
            if (msg.what == 1 && mapSearcher != null && !TextUtils.isEmpty(keyword)) {
                view.showLoading();
                PoiSearchOption options = new PoiSearchOption()
                        .city(city)
                        .keyword(keyword)
                        .pageNum(0)
                        .pageCapacity(20);
                try {
                    mapSearcher.searchInCity(options);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // A searcher that refuses the request is reported as a null response, so the
                    // view still gets an empty list and any loading state can end there.
                    onPoiResult(null);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well. That method does
            // nothing unless it is overridden.
            return false;
        }
    });

    @Override
    public void onAttached() {
        mapSearcher = PoiSearcher.create();
        // The presenter is the listener, so each search result reaches onPoiResult.
        mapSearcher.setListener(this);
    }

    public void search(String city, String keyword) {
        // Cancelling the previous pending search means that only the latest input within the delay
        // window is searched.
        if (searchHandler.hasMessages(1)) {
            searchHandler.removeMessages(1);
        }

        if (TextUtils.isEmpty(keyword)) {
            Logger.log("DesSearchPresenter", "keyword is empty!");
            ((DesSearchContract.DesSearchView) view).showSites(null);
            // An empty keyword clears the list at once with null, unlike a failed search, which
            // shows an empty list.
            return;
        }

        // city and keyword are kept in fields because the delayed message carries no data.
        // Example: typing "a" and then "ab" within 600 ms removes the first message, so only "ab"
        // is searched, using the latest city.
        this.city = city;
        this.keyword = keyword;
        // debounce: search only after typing pauses
        searchHandler.sendEmptyMessageDelayed(1, 600);
    }

    @Override
    public void onPoiResult(PoiSearchResponse response) {
        // Created before the response is checked, so a null or unsuccessful response still yields
        // an empty list rather than null.
        List<Site> siteList = new ArrayList<>();
        if (response != null && response.isSuccess()) {
            List<PoiItem> itemList = response.getResults();
            if (itemList != null) {
                PoiItem item;
                for (int i = 0; i < itemList.size(); i++) {
                    item = itemList.get(i);
                    // Results are skipped rather than shown partly filled when they lack a name,
                    // an address or a location.
                    if (TextUtils.isEmpty(item.name)
                            || TextUtils.isEmpty(item.address)
                            || item.location == null) {
                        continue;
                    }

                    Site site = new Site();
                    site.name = item.name;
                    site.address = item.address;
                    site.latitude = item.location.latitude;
                    site.longitude = item.location.longitude;

                    siteList.add(site);
                }
            }
        }

        ((DesSearchContract.DesSearchView) view).showSites(siteList);
    }

    @Override
    public void detach() {
        if (mapSearcher != null) {
            // The searcher is destroyed only if onAttached created it.
            mapSearcher.destroy();
        }

        // Removing the pending message stops a delayed search from firing after the view is gone.
        if (searchHandler.hasMessages(1)) {
            searchHandler.removeMessages(1);
        }

        super.detach();
    }
}
