/*
 * Loads one ExpandData object from the model and hands it to the view. Loading is shown before the
 * request and hidden on success or on error; an error also shows a message.
 */
package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.personal.contract.ExpandContract;
import com.garvoza.client.personal.entry.ExpandData;

public class ExpandPresenter extends ExpandContract.Presenter {
    @Override
    public void onAttached() {
    }

    public void loadExpandData() {
        view.showLoading();
        disposables.add(model.queryExpandData()
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: the value is passed to the view as is, so a null result
                        // reaches showExpandData as null.
                        handleData((ExpandData) o);
                    }

                    private void handleData(ExpandData data) {
                        view.hideLoading();
                        view.showExpandData(data);
                    }
                }));
    }
}
