/*
 * Pages through the user's errand orders twenty at a time. loadNextPage fetches the page held in
 * page, and refresh always fetches page 1. Both report the rows to OrderPTView with a last-page
 * flag and a first-page flag, then advance page only while more rows remain. firstLoad tells
 * onLoadError whether any data has been shown yet.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.paotui.contract.OrderPTContract;
import com.garvoza.client.paotui.entry.PTOrder;

/**
 * 跑腿订单列表
 */

public class OrderPTPresenter extends OrderPTContract.Presenter {

    /**
     * 是否首次加载
     */
    private boolean firstLoad = true;
    /**
     * 当前页
     */
    private int page = 1;

    @Override
    public void onAttached() {

    }

    @Override
    public void loadNextPage() {
        // Example with total 45: page 1 shows 20 rows and moves page to 2. Page 2 moves it to 3
        // because 40 < 45. Page 3 reports the last page because 60 >= 45, and page stays 3, so a
        // further call fetches page 3 again.
        disposables.add(((OrderPTContract.OPTModel)model).queryOrders(page, 20)
                .subscribe(new BaseSubscriber<Page<PTOrder>>() {

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Page<PTOrder> orderPage) {
                        // A missing page or row list counts as an error and page is not advanced,
                        // so the next call retries the same page.
                        if (orderPage == null || orderPage.rows == null) {
                            view.onLoadError(firstLoad);
                            return;
                        }
                        ((OrderPTContract.OrderPTView) view).onDataLoaded(orderPage.rows, page * 20 >= orderPage.total, page == 1);
                        firstLoad = false;
                        if (page * 20 < orderPage.total) {
                            page++;
                        }
                    }
                }));
    }

    @Override
    public void refresh() {
        disposables.add(((OrderPTContract.OPTModel)model).queryOrders(1, 20)
                .subscribe(new BaseSubscriber<Page<PTOrder>>() {

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Page<PTOrder> orderPage) {
                        // page is reset only after an answer arrives, so a failed refresh keeps
                        // the current position in the paged list.
                        page = 1;
                        if (orderPage == null || orderPage.rows == null) {
                            view.onLoadError(firstLoad);
                            return;
                        }
                        ((OrderPTContract.OrderPTView) view).onDataLoaded(orderPage.rows, page * 20 >= orderPage.total, true);
                        firstLoad = false;
                        if (page * 20 < orderPage.total) {
                            page++;
                        }
                    }
                }));
    }

}
