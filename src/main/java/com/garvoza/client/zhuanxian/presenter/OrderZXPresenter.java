/*
 * Pages through the passenger's orders 20 at a time. loadNextPage continues from pageNum, while
 * refresh always requests page 1 and resets the counter only when that response arrives. firstLoad
 * stays true until some page arrives, and it tells the view whether the error came before any data
 * was shown.
 */
package com.garvoza.client.zhuanxian.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderZXPresenter extends OrderZXContract.Presenter {

    private boolean firstLoad = true;
    private int pageNum = 1;

    @Override
    public void onAttached() { }

    @Override
    public void loadNextPage() {
        // Uses a plain Observer rather than BaseSubscriber, so onCompleted must be implemented
        // even though it does nothing.
        disposables.add(model.loadOrders(pageNum, 20).subscribe(new Observer<Page<ZXOrder>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable throwable) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
            }

            @Override
            public void onNext(Page<ZXOrder> page) {
                if (page == null || page.rows == null) {
                    view.onLoadError(firstLoad);
                    return;
                }
                ((OrderZXContract.View2) view).onDataLoaded(page.rows, pageNum * 20 >= page.total, pageNum == 1);
                firstLoad = false;
                if (pageNum * 20 < page.total) {
                    pageNum++;
                }
            }
        }));
    }

    @Override
    public void refresh() {
        disposables.add(model.loadOrders(1, 20).subscribe(new Observer<Page<ZXOrder>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable throwable) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
            }

            @Override
            public void onNext(Page<ZXOrder> page) {
                // pageNum is reset only when a response arrives, so a failed refresh leaves the
                // old counter for the next loadNextPage.
                pageNum = 1;
                if (page == null || page.rows == null) {
                    view.onLoadError(firstLoad);
                    return;
                }
                ((OrderZXContract.View2) view).onDataLoaded(page.rows, pageNum * 20 >= page.total, true);
                firstLoad = false;
                if (pageNum * 20 < page.total) {
                    pageNum++;
                }
            }
        }));
    }

}
