/*
 * Pages through events, ten per page, starting at page 1, with no phone needed. refresh restarts
 * at page 1 and loadNextPage requests the current index. Each page goes to the view with last-page
 * and first-page flags, and errors show a message and report whether the first load failed.
 */
package com.garvoza.client.personal.presenter;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.personal.contract.EventContract;

public class EventPresenter extends EventContract.Presenter {
    private boolean firstLoad = true;
    private int pageIndex = 1;

    @Override
    public void onAttached() {
    }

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
        disposables.add(model.queryEventPage(pageIndex, 10)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.onLoadError(firstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast of the untyped subscriber's value to a Page of Event.
                        handlePage((Page<Event>) o);
                    }

                    private void handlePage(Page<Event> page) {
                        // A null page or null content counts as a load error but shows no message,
                        // unlike a thrown error.
                        if (page == null || page.content == null) {
                            view.onLoadError(firstLoad);
                            return;
                        }

                        ((EventContract.EventView) view).onDataLoaded(page.content,
                                pageIndex * 10 >= page.total,
                                pageIndex == 1);

                        // The total comes from page.total, not totalElements. Example with total
                        // 10: page 1 gives 10 >= 10, so it is reported as last and the index stays
                        // at 1.
                        firstLoad = false;
                        if (pageIndex * 10 < page.total) {
                            pageIndex++;
                        }
                    }
                }));
    }
}
