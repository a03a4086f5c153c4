/*
 * Drives the collected-drivers screen. Loading asks the model for the list and shows the outcome
 * either as a driver list or as a numeric status passed to showCollectCount. Removing calls the
 * model and, once it succeeds, reloads the whole list so the view matches the server's data. Each
 * subscription is kept in disposables.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanche.contract.CollectContract;

import java.util.List;

public class CollectPresenter extends CollectContract.Presenter {

    public void loadCollectedDrivers() {
        // The status 10002 is shown first, and a later outcome replaces it: 10004 for an error or
        // a null list, 10005 for an empty list, otherwise the list itself.
        view.showCollectCount(10002);
        disposables.add(model.loadCollectedDrivers()
                .subscribe(new BaseSubscriber<List<Driver>>() {
                    @Override
                    public void onNext(List<Driver> drivers) {
                        handleDrivers(drivers);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showCollectCount(10004);
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    protected void handleDrivers(List<Driver> drivers) {
                        if (drivers == null) {
                            view.showCollectCount(10004);
                        } else if (drivers.isEmpty()) {
                            view.showCollectCount(10005);
                        } else {
                            view.showDrivers(drivers);
                        }
                    }
                }));
    }

    public void removeCollect(long driverId) {
        // Removal goes through model.collectDriver with the driver id. Only success triggers the
        // full reload; an error only shows a message, and the list stays as it was.
        disposables.add(model.collectDriver(driverId)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        loadCollectedDrivers();
                    }
                }));
    }

    @Override
    public void onAttached() {

    }
}
