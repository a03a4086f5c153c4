/*
 * Pairs EventModel, which loads one page of activities, with EventView under a MorePresenter
 * subclass.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

/**
 * 活动列表
 *
 */
public interface EventContract {

    interface EventModel extends Model {
        /**
         * Takes only page and limit, far fewer arguments than ActivityApi.queryActivities sends.
         */
        Observable<Page<Event>> queryEventPage(int page, int limit);
    }

    interface EventView extends MoreView<Event> {
    }

    abstract class Presenter extends MorePresenter<EventModel, EventView> {

    }
}
