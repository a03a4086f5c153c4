/*
 * Pages through the user's freight orders, 20 per request. loadNextPage fetches the current page
 * and advances the counter only while more rows remain. refresh always fetches page 1 and resets
 * the counter when its response arrives. firstLoad stays true until a page loads, so the view can
 * tell a first failure from a later one.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.OrderHYContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class OrderHYPresenter extends OrderHYContract.Presenter {

    private boolean firstLoad = true;
    /**
     * Number of the next page to fetch; starts at 1.
     */
    private int page = 1;

    @Override
    public void onAttached() {

    }

    @Override
    public void loadNextPage() {
        disposables.add(model.getOrders(page, 20).subscribe(new BaseSubscriber<Page<HYOrder>>() {

            @Override
            public void onError(Throwable e) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Page<HYOrder> hyOrderPage) {
                handlePage(hyOrderPage);
            }

            // Example with a total of 45: page 1 gives 20 < 45, so it is not the last page and
            // page becomes 2. Page 2 gives 40 < 45, so page becomes 3. Page 3 gives 60 >= 45,
            // which marks the end and leaves page at 3.
            public void handlePage(Page<HYOrder> hyOrderPage) {
                if (hyOrderPage == null || hyOrderPage.rows == null) {
                    view.onLoadError(firstLoad);
                } else {
                    ((OrderHYContract.View2) view).onDataLoaded(hyOrderPage.rows,
                            page * 20 >= hyOrderPage.total,
                            page == 1);
                    firstLoad = false;
                    if (page * 20 < hyOrderPage.total) {
                        ++page;
                    }
                }
            }

        }));
    }

    @Override
    public void refresh() {
        disposables.add(model.getOrders(1, 20).subscribe(new BaseSubscriber<Page<HYOrder>>() {

            @Override
            public void onError(Throwable e) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Page<HYOrder> hyOrderPage) {
                handlePage(hyOrderPage);
            }

            public void handlePage(Page<HYOrder> hyOrderPage) {
                // The reset happens on any response, even a null one, but not on error. After a
                // full page-1 result with more rows, page becomes 2, so loadNextPage continues
                // from there.
                page = 1;
                if (hyOrderPage == null || hyOrderPage.rows == null) {
                    view.onLoadError(firstLoad);
                } else {
                    ((OrderHYContract.View2) view).onDataLoaded(hyOrderPage.rows,
                            page * 20 >= hyOrderPage.total,
                            true);
                    firstLoad = false;
                    if (page * 20 < hyOrderPage.total) {
                        ++page;
                    }
                }
            }

        }));
    }

}
