/*
 * Uploads a file through the model's uploadHead call, with a loading indicator, and reports the
 * outcome to the view. A file that does not exist is ignored. On success the same File object is
 * passed back to the view. On error the failure message is shown.
 */
package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.personal.contract.ThePersonalDataContract;

import java.io.File;

public class ThePersonalDataPresenter extends ThePersonalDataContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void uploadFile(final File file) {
        if (!file.exists()) return;

        view.showLoading();

        disposables.add(model.uploadHead(file).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                // The view gets the file before loading is hidden. Both paths end with
                // hideLoading.
                view.onUploadSuccess(file);
                view.hideLoading();
            }
        }));

    }
}
