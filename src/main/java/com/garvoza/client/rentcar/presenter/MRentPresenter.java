/*
 * Loads the rental configuration into the shared RentData and resolves a chosen pickup or return
 * site to a store through the model. loadConfig stores the config before it scales the service
 * times. selectSite records the site in RentData only when the store lookup returns one, and then
 * writes the site's city and name into the text views it is given.
 */
package com.garvoza.client.rentcar.presenter;

import android.widget.TextView;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.MapRentContract;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;

public class MRentPresenter extends MapRentContract.Presenter {

    @Override
    public void onAttached() {
    }

    public void loadConfig() {
        disposables.add(
                ((MapRentContract.MRentModel) model)
                        .loadConfig()
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                            }

                            @Override
                            public void onNext(Object o) {
                                onConfigLoaded((RentConfig)o);
                            }

                            public void onConfigLoaded(RentConfig rentConfig) {
                                if (rentConfig == null) {
                                    view.showMessage(App.getStringRes(R.string.data_error));
                                } else {
                                    // RentData holds this same object, so the multiplication by
                                    // 1000 in place below also shows in the stored config.
                                    RentData.getInstance().config = rentConfig;
                                    rentConfig.serviceStartTime *= 1000;
                                    rentConfig.serviceEndTime *= 1000;
                                    view.showConfig(rentConfig);
                                }
                            }
                        })
        );
    }

    public void selectSite(final boolean isPickup, final Site site, TextView cityView, TextView nameView) {
        // A null site returns before loading is shown.
        if (site == null) {
            return;
        }
        double latitude = site.latitude;
        double longitude = site.longitude;
        String cityName = site.cityName;

        view.showLoading();
        disposables.add(    ((MapRentContract.MRentModel)model)
                .queryStore(latitude, longitude, cityName)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        // showSuccess is called on both the error and the result path, where other
                        // presenters call hideLoading.
                        view.showSuccess();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onStoreLoaded((RentStore)o);
                    }

                    public void onStoreLoaded(RentStore rentStore) {
                        view.showSuccess();
                        // A missing store reports onLoadError with isPickup and stores nothing,
                        // yet the text views below are still updated.
                        if (rentStore == null) {
                            view.onLoadError(isPickup);
                        } else {
                            // For a pickup only the site is stored; for a return both the site and
                            // the nearby store are stored.
                            if (isPickup) {
                                RentData.getInstance().setBookSite(site);
                            } else {
                                RentData.getInstance().setBackSite(site);
                                RentData.getInstance().setNearBackStore(rentStore);
                            }
                        }

                        // The TextViews come from the caller and are written inside the callback,
                        // so they must still be usable when the request finishes.
                        cityView.setText(site.cityName);
                        nameView.setText(site.name);
                    }
                })
        );
    }
}
