/*
 * Pages through the order list 20 rows at a time. loadNextPage requests page pageNum, and refresh
 * always requests page 1; after a page with rows, both set pageNum to the next page to request.
 * firstLoad stays true until such a page arrives, and every failure passes it to onLoadError.
 */
package com.garvoza.client.zhuanche.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class OrderZCPresenter extends OrderZCContract.Presenter{

    private boolean firstLoad = true;
    /**
     * The next page to request, counting from 1. It advances only while pageNum*20 is below the
     * total. At the last page it stays put, so another loadNextPage requests that same page again.
     */
    private int pageNum = 1;

    @Override
    public void loadNextPage() {
        disposables.add(model.loadOrders(pageNum, 20)
                .subscribe(new Observer<Page<ZCOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Page<ZCOrder> page) {
                        handlePage(page);
                    }

                    private void handlePage(Page<ZCOrder> page) {
                        if(page!=null&&page.rows!=null){
                            // Example with a total of 45. Page 1: 20>=45 is false and pageNum
                            // becomes 2. Page 2: 40>=45 is false and pageNum becomes 3. Page 3:
                            // 60>=45 reports the end and pageNum stays 3. The first-page flag is
                            // computed before the increment.
                            view.onDataLoaded(page.rows, pageNum*20>=page.total, pageNum==1);
                            firstLoad = false;

                            if(pageNum*20<page.total)
                                pageNum++;

                        }else{
                            view.onLoadError(firstLoad);
                        }
                    }
                }));
    }

    @Override
    public void refresh() {
        disposables.add(model.loadOrders(1, 20)
                .subscribe(new Observer<Page<ZCOrder>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Page<ZCOrder> page) {
                        handlePage(page);
                    }

                    private void handlePage(Page<ZCOrder> page) {
                        // pageNum is reset before the page is checked. Even a null page leaves
                        // pageNum at 1, so the next loadNextPage starts again from page 1.
                        pageNum=1;
                        if(page!=null&&page.rows!=null){
                            // Always reported as the first page. With pageNum at 1, the end test
                            // is 20>=total, which is true for a total of 12, for example.
                            view.onDataLoaded(page.rows, pageNum*20>=page.total, true);
                            firstLoad = false;

                            if(pageNum*20<page.total){
                                pageNum++;
                            }

                        }else{
                            view.onLoadError(firstLoad);
                        }
                    }
                }));
    }

    @Override
    public void onAttached() {

    }
}
