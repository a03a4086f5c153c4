/*
 * Sends a FreRequest for verification and reports success or error to the view, with a separate
 * error display for one server code.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.VerifyContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;

public class VerifyPresenterImpl extends VerifyContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void verifyOrder(FreRequest request) {
        // A null request only logs and returns, and the view is never touched.
        if (request == null) {
            Logger.log("VerifyPresenterImpl", "parameter is null");
            return;
        }

        view.showLoading();
        disposables.add(model.submitVerify(request).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                view.hideLoading();
                view.showSuccess();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                String code = ExceptionUtil.getErrorMessage(e);
                // The error message is compared as a code. "no_order_compete" gets the no-argument
                // showError, and any other code is shown as text.
                if ("no_order_compete".equals(code)) {
                    view.showError();
                } else {
                    view.showError(ExceptionUtil.getErrorMessage(e));
                }
            }
        }));
    }
}
