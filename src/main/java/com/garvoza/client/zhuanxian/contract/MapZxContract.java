/*
 * Declares the presenter, view and model types for a screen that pages through CityLine records
 * for a city and also loads a list of Event items. The view adds callbacks for showing those
 * events and an empty state.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.List;

public interface MapZxContract {

    abstract class Presenter extends MorePresenter<MZXModel, View2> {
    }

    interface View2 extends MoreView<CityLine> {
        void showEvents(List<Event> list);

        void showEmpty();
    }

    interface MZXModel extends Model {

        rx.Observable<Page<CityLine>> loadLines(String city, int page, int limit);

        rx.Observable<List<Event>> loadEvents();
    }
}
