/*
 * Pages through the member's gas orders ten at a time. loadNextPage requests the page in pageIndex
 * and advances the index after each page that is not the last. refresh always requests page 1,
 * resets pageIndex only once that response arrives, and then advances it the same way. firstLoad
 * is cleared by the first successful page from either method.
 */
package com.garvoza.client.gasstation.presenter;

import com.garvoza.client.gasstation.contract.GasOrderContract;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class GasOrderPresenter extends GasOrderContract.Presenter {
    private int pageIndex = 1;
    private boolean firstLoad = true;

    @Override
    public void onAttached() {}

    @Override
    public void loadNextPage() {
        disposables.add(((GasOrderContract.GasOrderModel) model).queryOrders(pageIndex, 10).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPageLoaded((Page) o);
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onPageLoaded(Page<GasOrder> page) {
                // A null page or row list reports a load error without a message, unlike a thrown
                // error, which also shows one.
                if (page == null || page.rows == null) {
                    view.onLoadError(firstLoad);
                    return;
                }
                ((GasOrderContract.ListView) view).onDataLoaded(page.rows, pageIndex * 10 >= page.total, pageIndex == 1);
                firstLoad = false;
                // Example with 15 orders: page 1 gives 10 < 15, so the index becomes 2. Page 2
                // gives 20 >= 15, is flagged as last, and leaves the index at 2.
                if (pageIndex * 10 < page.total) {
                    pageIndex++;
                }
            }
        }));
    }

    @Override
    public void refresh() {
        disposables.add(((GasOrderContract.GasOrderModel) model).queryOrders(1, 10).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPageLoaded((Page) o);
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onPageLoaded(Page<GasOrder> page) {
                // The reset happens here, before the null check, so even an empty response moves
                // the next loadNextPage back to page 1.
                pageIndex = 1;
                if (page == null || page.rows == null) {
                    view.onLoadError(firstLoad);
                    return;
                }
                ((GasOrderContract.ListView) view).onDataLoaded(page.rows, pageIndex * 10 >= page.total, true);
                firstLoad = false;
                if (pageIndex * 10 < page.total) {
                    pageIndex++;
                }

            }
        }));
    }

}
