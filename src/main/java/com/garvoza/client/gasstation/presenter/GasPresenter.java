/*
 * Pages through gas stations for the view, ten per request, using the query stored by setQuery,
 * and separately loads the brand list. refresh resets the counter to page one and loadNextPage
 * reuses the current counter; both go through loadPage, whose subscriber moves the counter forward
 * only when more rows remain. firstLoad tells the view whether a failure happened before any page
 * arrived. setQuery should run before the first load, since the query fields start unset.
 */
package com.garvoza.client.gasstation.presenter;

import com.garvoza.client.gasstation.contract.GasContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;

import java.util.List;

public class GasPresenter extends GasContract.Presenter {
    private String keyword;
    private String area;
    private boolean nearby;
    private double latitude, longitude;

    private boolean firstLoad = true;

    /**
     * Page the next request asks for; it starts at 1, refresh resets it, and only handlePage moves
     * it forward.
     */
    private int page = 1;

    public void setQuery(String keyword, String address, boolean nearby, double latitude, double longitude) {
        this.keyword = keyword;
        this.area = address;
        this.nearby = nearby;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void loadNextPage() {
        loadPage();
    }

    @Override
    public void refresh() {
        page = 1;
        loadPage();
    }

    private void loadPage() {
        disposables.add(model.queryGasStations(keyword, area, nearby, latitude, longitude, page, 10).subscribe(new BaseSubscriber<Page<GasStation>>() {
            @Override
            public void onError(Throwable t) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(t));
            }

            @Override
            public void onNext(Page<GasStation> data) {
                handlePage(data);
            }

            public void handlePage(Page<GasStation> data) {
                if (data != null && data.rows != null) {
                    // With total 25, page 1 gives 10 >= 25 false, so more pages remain and the
                    // counter becomes 2. Page 3 gives 30 >= 25, so the view is told this is the
                    // last page and the counter stays at 3. page == 1 marks the first page of a
                    // result set.
                    view.onDataLoaded(data.rows, page * 10 >= data.total, page == 1);
                    firstLoad = false;
                    if (page * 10 < data.total) {
                        page += 1;
                    }
                } else {
                    // A null page or null rows is reported like a failed request, but without a
                    // message.
                    view.onLoadError(firstLoad);
                }
            }
        }));
    }

    public void loadTags() {
        disposables.add(model.getBrands().subscribe(new BaseSubscriber<List<String>>() {
            @Override
            public void onError(Throwable t) {
                view.showMessage(ExceptionUtil.getErrorMessage(t));
                // After an error the view receives null, so showBrands must accept it.
                view.showBrands(null);
            }

            @Override
            public void onNext(List<String> data) {
                handleBrands(data);
            }

            public void handleBrands(List<String> data) {
                view.showBrands(data);
            }
        }));
    }
}
