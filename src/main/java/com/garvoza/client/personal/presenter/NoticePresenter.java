/*
 * Loads the member's notices ten at a time and hands each page to the view. refresh resets the
 * page counter to 0 and loadNextPage reuses it, and both go through one loader. The loader needs
 * the member id read in onAttached, so nothing loads until onAttached has run with a stored id.
 * The page counter and the first-load flag are updated only when a page arrives.
 */
package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;

public class NoticePresenter extends NoticeContract.Presenter {

    /**
     * Stays true until the first page is delivered, so the view can tell an initial load error
     * from a paging error.
     */
    private boolean isFirstLoad = true;
    private int pageIndex;
    private long memberId;

    @Override
    public void onAttached() {
        memberId = App.getAppPreferences().getLong("memberID", 0L);
    }

    @Override
    public void refresh() {
        pageIndex = 0;
        loadNotices();
    }

    @Override
    public void loadNextPage() {
        loadNotices();
    }

    private void loadNotices() {
        if (memberId == 0L) return;

        disposables.add(model.queryNoticePage(memberId, pageIndex, 10)
                .subscribe(new Observer<Page<Notice>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError(isFirstLoad);
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Page<Notice> page) {
                        if (page == null || page.content == null) {
                            view.onLoadError(isFirstLoad);
                            return;
                        }
                        // With pageIndex 2 and totalElements 25, 2*10+10 = 30 >= 25, so the view
                        // is told this is the last page. The third argument is true only for page
                        // 0.
                        view.onDataLoaded(page.content, pageIndex * 10 + 10 >= page.totalElements, pageIndex == 0);
                        isFirstLoad = false;
                        // The counter advances only while more items remain, so calling
                        // loadNextPage after the last page fetches that same page again.
                        if (pageIndex * 10 + 10 < page.totalElements) {
                            pageIndex++;
                        }
                    }
                }));
    }
}
