/*
 * Supplies a map screen with freight types, nearby drivers and events from the model. Each load is
 * independent and adds its subscription to disposables. Results go to the view cast to
 * MapHYContract.View2, so the attached view must implement that type. Freight types and drivers
 * use plain Observers and pass null to the view on error, while events only print the stack trace.
 */
package com.garvoza.client.freight.presenter;

import rx.Observer;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.freight.contract.MapHYContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;

import java.util.List;

public class MapHYPresenter extends MapHYContract.Presenter {


    @Override
    public void onAttached() {
    }

    /**
     * onCompleted does nothing. A failed load shows the message and then passes null, so the view
     * must handle a null list.
     */
    public void loadFreightTypes() {
        disposables.add(model.getFreightTypes().subscribe(new Observer<List<FreightType>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                ((MapHYContract.View2) view).showFreightTypes(null);
            }

            @Override
            public void onNext(List<FreightType> freightTypes) {
                handleFreightTypes(freightTypes);
            }

            public void handleFreightTypes(List<FreightType> freightTypes) {
                ((MapHYContract.View2) view).showFreightTypes(freightTypes);
            }
        }));
    }

    /**
     * A latitude or longitude of exactly 0 is treated as no position: the call logs and returns
     * without touching the view.
     */
    public void loadDrivers(double latitude, double longitude, long freightTypeID) {
        if (latitude == 0 || longitude == 0) {
            Logger.error("MapHYPresenter", "dai jia latitude or longitude is 0");
            return;
        }

        disposables.add(model
                .getDrivers(latitude, longitude, freightTypeID)
                .subscribe(new Observer<List<Driver>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        ((MapHYContract.View2) view).showDrivers(null);
                    }

                    @Override
                    public void onNext(List<Driver> drivers) {
                        handleDrivers(drivers);
                    }

                    // The list is passed through unchanged, including a null or empty one.
                    public void handleDrivers(List<Driver> drivers) {
                        ((MapHYContract.View2) view).showDrivers(drivers);
                    }
                }));
    }

    /**
     * Errors are only printed, so the view sees no change. A received list, possibly null, goes
     * straight to showEvents.
     */
    public void loadEvents() {
        disposables.add(model.getEvents().subscribe(new BaseSubscriber<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Event> events) {
                handleEvents(events);
            }

            public void handleEvents(List<Event> events) {
                ((MapHYContract.View2) view).showEvents(events);
            }
        }));
    }

}
