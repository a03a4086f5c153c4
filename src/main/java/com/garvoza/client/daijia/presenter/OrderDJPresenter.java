package com.garvoza.client.daijia.presenter;

import com.garvoza.client.daijia.contract.OrderDJContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.OrderDJModel;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;

/**
 * Pages through the passenger's daijia orders, OrderDJModel.ROWS a page.
 */
public class OrderDJPresenter extends OrderDJContract.Presenter {

    private boolean firstLoad = true;
    /**
     * Next page to request. It only advances while more rows remain.
     */
    private int page = 1;

    @Override
    public void onAttached() {
    }

    @Override
    public void loadNextPage() {
        load(page, page == 1);
    }

    @Override
    public void refresh() {
        page = 1;
        load(1, true);
    }

    private void load(final int which, final boolean isRefresh) {
        disposables.add(model.fetchOrders(0, which).subscribe(new BaseSubscriber<Page<DJOrder>>() {
            @Override
            public void onError(Throwable e) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Page<DJOrder> orders) {
                if (orders == null || orders.rows == null) {
                    view.onLoadError(firstLoad);
                    return;
                }
                boolean last = which * OrderDJModel.ROWS >= orders.total;
                // The second argument tells the last page, as the sibling order lists send it.
                view.onDataLoaded(orders.rows, last, isRefresh);
                firstLoad = false;
                if (!last) {
                    page = which + 1;
                }
            }
        }));
    }
}
