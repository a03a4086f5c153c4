/*
 * Drives the map screen's line list. Pages of 50 lines are requested through the model and passed
 * to the view, a typed search waits 800 ms and then restarts from page one, and events load
 * separately. pageNum, keyword and firstLoad are shared by all these paths.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanxian.contract.MapZxContract;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.List;

public class MapZXPresenter extends MapZxContract.Presenter {

    private boolean firstLoad = true;
    private int pageNum = 1;
    private String keyword;

    // runs the delayed search posted by search()
    private Handler searchHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                view.showEmpty();
                refresh();
            }
            return false;
        }
    });

    @Override
    public void loadNextPage() {
        loadPages();
    }

    @Override
    public void refresh() {
        pageNum = 1;
        loadPages();
    }

    private void loadPages() {
        // The current keyword, or null after an empty search, is passed as the model's cityNo
        // argument.
        disposables.add(model.loadLines(keyword, pageNum, 50).subscribe(new BaseSubscriber<Page<CityLine>>() {
            @Override
            public void onNext(Page<CityLine> page) {
                if (page == null || page.rows == null) {
                    view.onLoadError(firstLoad);
                    return;
                }
                ((MapZxContract.View2) view).onDataLoaded(page.rows, pageNum * 50 >= page.total, pageNum == 1);
                firstLoad = false;
                if (pageNum * 50 < page.total) {
                    pageNum++;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onLoadError(firstLoad);
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
            }
        }));
    }

    @Override
    public void onAttached() { }

    public void search(String keyword) {

        // Removing the pending message restarts the 800 ms wait on each call, so only the last
        // keyword within that window triggers a load.
        if (searchHandler.hasMessages(0)) {
            searchHandler.removeMessages(0);
        }

        if (TextUtils.isEmpty(keyword)) {
            this.keyword = null;
        } else {
            this.keyword = keyword;
        }
        searchHandler.sendEmptyMessageDelayed(0, 800);
    }

    public void loadEvents() {
        disposables.add(model.loadEvents().subscribe(new BaseSubscriber<List<Event>>() {
            @Override
            public void onNext(List<Event> events) {
                ((MapZxContract.View2) view).showEvents(events);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }
}
