/*
 * Sends brandId, la and lo to the model's store query, then passes the returned page's rows to the
 * store view or shows an error message.
 */
package com.garvoza.client.rentcar.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.StoreContract;
import com.garvoza.client.rentcar.entry.RentStore;

public class StorePresenter extends StoreContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void loadStores(String brandId, double la, double lo) {
        // Loading is shown before the query and hidden on both the success and the error path;
        // onCompleted does nothing.
        view.showLoading();
        disposables.add(
                ((StoreContract.SCModel) model).queryStores(brandId, la, lo).subscribe(
                        new Observer<Page<RentStore>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                view.hideLoading();
                                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                            }

                            @Override
                            public void onNext(Page<RentStore> rentStorePage) {
                                handlePage(rentStorePage);
                            }

                            void handlePage(Page<RentStore> rentStorePage) {
                                view.hideLoading();
                                // A null page, or a page with null rows, counts as bad data and
                                // shows the data_error string; an empty rows list is still passed
                                // to showStores.
                                if (rentStorePage != null && rentStorePage.rows != null) {
                                    ((StoreContract.StoreView) view).showStores(rentStorePage.rows);
                                } else {
                                    view.showMessage(App.getStringRes(R.string.data_error));
                                }
                            }
                        }));
    }
}
