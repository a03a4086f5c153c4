/*
 * Debounces keyword place searches for the add-address screen and saves a chosen site through the
 * model. searchSite stores the city and keyword, cancels any pending search message and posts a
 * new one 600 ms later, so only the last call in a quick burst reaches the handler. The handler
 * then runs an in-city search on the searcher created in onAttached, and onPoiResult turns usable
 * results into Site objects for the view. The handler skips the search while the searcher is null,
 * so onAttached must run first; detach destroys the searcher and drops any pending message.
 */
package com.garvoza.client.base.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import rx.Observer;

import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.poi.PoiItem;
import com.garvoza.client.lib.mapapi.search.poi.PoiListener;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchOption;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchResponse;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearcher;
import com.garvoza.client.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AddAddressPresenter extends AddAddressContract.Presenter implements PoiListener {
    /**
     * Created in onAttached and destroyed in detach; the handler checks it for null, so a message
     * that fires before attach does nothing.
     */
    private PoiSearcher poiSearch;
    /**
     * Read only when the delayed message fires, so each searchSite call overwrites the city and
     * keyword that the pending search will use.
     */
    private String city;
    private String keyword;

    /**
     * Message what 1 means run a keyword search; any other message is ignored.
     */
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {//关键字搜索
                if (poiSearch != null && !TextUtils.isEmpty(keyword)) {
                    view.showProgress();
                    // Always asks for the first page with at most 20 results.
                    PoiSearchOption searchOption = new PoiSearchOption()
                            .city(city)
                            .keyword(keyword)
                            .pageNum(0)
                            .pageCapacity(20);
                    // An IllegalStateException from the searcher is printed and not rethrown, so
                    // the handler keeps running.
                    try {
                        poiSearch.searchInCity(searchOption);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false passes the message on to the Handler's own handleMessage, which a
            // plain Handler leaves empty.
            return false;
        }
    });

    @Override
    public void onAttached() {
        //关键字搜索
        poiSearch = PoiSearcher.create();
        poiSearch.setListener(this);
    }

    /**
     * Example: three calls 200 ms apart each remove the queued message and post a new one, so only
     * the third keyword is searched, 600 ms after the last call.
     */
    public void searchSite(String city, String keyword) {
        //移除消息
        if (searchHandler.hasMessages(1)) {
            searchHandler.removeMessages(1);
        }
        // An empty keyword cancels the pending search and sends null, not an empty list, to the
        // view.
        if (TextUtils.isEmpty(keyword)) {//keyword为空
            Logger.error("AddAddressPresenter", "keyword is empty!");
            ((AddAddressContract.View2) view).showAddresses(null);
            return;
        }
        this.city = city;
        this.keyword = keyword;
        //开始关键字搜索
        searchHandler.sendEmptyMessageDelayed(1, 600);
    }

    /**
     * A null site is ignored; the save subscription is kept in disposables, and both outcomes call
     * showEmpty before their own reaction.
     */
    public void addAddress(Site site) {
        if (site == null) return;
        view.hideProgress();
        disposables.add(model.saveAddress(site).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showEmpty();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.showEmpty();
                view.showError();
            }
        }));
    }

    @Override
    public void detach() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        // Removing the queued message after destroying the searcher keeps a delayed search from
        // running on the destroyed searcher, which is no longer null.
        if (searchHandler.hasMessages(1)) {
            searchHandler.removeMessages(1);
        }
        super.detach();
    }

    @Override
    public void onPoiResult(PoiSearchResponse response) {
        // Starting from an empty list means a null or failed response still reaches the view as an
        // empty list.
        List<Site> siteList = new ArrayList<>();
        if (response != null && response.isSuccess()) {
            List<PoiItem> poiItems = response.getResults();
            //判断搜索结果是否为空
            if (poiItems != null) {
                for (int i = 0; i < poiItems.size(); i++) {
                    PoiItem item = poiItems.get(i);
                    // Items missing a name, address or location are dropped; for example, if 3 of
                    // 20 results lack an address, 17 Sites reach the view.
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
        ((AddAddressContract.View2) view).showAddresses(siteList);
    }
}
