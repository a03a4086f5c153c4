/*
 * Pages through the reviews of the station in gasStationId, ten at a time; that field has to be
 * set before any load. refresh restarts from page 1 and loadNextPage continues from the current
 * index, and both go through loadPage.
 */
package com.garvoza.client.gasstation.presenter;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.contract.GasEvaluateContract;
import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class GasEvaluatePresenter extends GasEvaluateContract.Presenter {
    public long gasStationId;
    private int pageIndex = 1;
    /**
     * Tells onLoadError whether nothing has loaded yet. It is set false by the first successful
     * page and never reset, even by refresh.
     */
    private boolean firstLoad = true;

    @Override
    public void loadNextPage() {
        loadPage();
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadPage();
    }

    private void loadPage() {
        disposables.add(((GasEvaluateContract.GasEvaluateModel) model).queryEvaluates(gasStationId, pageIndex, 10).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPageLoaded((Page) o);
            }

            @Override
            public void onError(Throwable e) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onPageLoaded(Page<GasEvaluate> page) {
                if (page == null || page.rows == null) {
                    view.onLoadError(firstLoad);
                    view.showMessage(App.getStringRes(R.string.data_error));
                    return;
                }
                ((GasEvaluateContract.ListView) view).onDataLoaded(page.rows, pageIndex * 10 >= page.total, pageIndex == 1);
                firstLoad = false;
                // The index advances only while rows remain. With 25 total, page 1 moves the index
                // to 2 and page 2 moves it to 3. Page 3 gives 30 >= 25, so it is reported as last
                // and the index stays at 3.
                if (pageIndex * 10 < page.total) {
                    pageIndex++;
                }
            }
        }));
    }

    @Override
    public void onAttached() {

    }
}
