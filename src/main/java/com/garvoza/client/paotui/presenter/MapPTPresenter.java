/*
 * Feeds the map screen three independent lists: errand types, nearby drivers for a given position,
 * and events. Each list comes from the model as an Rx stream whose subscription is kept in
 * disposables, and each result is handed to the MapPTView cast of view. When a type or driver
 * query fails, the error text is shown and null is passed so the view can clear that list, while a
 * failed event query is only printed.
 */
package com.garvoza.client.paotui.presenter;

import rx.Observer;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.paotui.contract.MapPTContract;
import com.garvoza.client.paotui.entry.PTType;

import java.util.List;

public class MapPTPresenter extends MapPTContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void loadPTTypes() {
        disposables.add(((MapPTContract.MPTModel)model).queryTypes()
                .subscribe(new Observer<List<PTType>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        ((MapPTContract.MapPTView) MapPTPresenter.this.view).showTypes(null);
                    }

                    @Override
                    public void onNext(List<PTType> types) {
                        ((MapPTContract.MapPTView) MapPTPresenter.this.view).showTypes(types);
                    }
                }));
    }

    /**
     * A coordinate of exactly 0 counts as an unset position. For example, (0, 116.4) is logged and
     * no query is sent, so the view keeps whatever drivers it already shows.
     */
    public void loadDrivers(double latitude, double longitude) {
        if (latitude == 0 || longitude == 0) {
            Logger.error("MapPTPresenter", "latitude or longitude is 0");
            return;
        }
        disposables.add(((MapPTContract.MPTModel)model).queryDrivers(latitude, longitude)
                .subscribe(new Observer<List<Driver>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text goes through the base view, but the null list needs the
                        // MapPTView cast because showDrivers is only reached through that narrower
                        // view type here.
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        ((MapPTContract.MapPTView) MapPTPresenter.this.view).showDrivers((List<Driver>) null);
                    }

                    @Override
                    public void onNext(List<Driver> drivers) {
                        ((MapPTContract.MapPTView) MapPTPresenter.this.view).showDrivers(drivers);
                    }
                }));
    }

    public void loadEvents() {
        disposables.add(((MapPTContract.MPTModel)model).queryEvents()
                .subscribe(new BaseSubscriber<List<Event>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other two loads, a failed event query tells the user nothing
                        // and leaves the shown events unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Event> events) {
                        ((MapPTContract.MapPTView) MapPTPresenter.this.view).showEvents(events);
                    }
                }));
    }

}
