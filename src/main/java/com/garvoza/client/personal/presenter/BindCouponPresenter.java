/*
 * Binds a coupon, given its code and password, to the stored and decrypted phone. Loading is shown
 * during the request. An error message or a success message follows, and on success the view's
 * onSuccess is also called.
 */
package com.garvoza.client.personal.presenter;

import rx.Observer;

import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.BindCouponContract;

public class BindCouponPresenter extends BindCouponContract.Presenter {
    @Override
    public void onAttached() {
    }

    /**
     * The phone is read again on each call, not cached at attach, so it reflects the current
     * preferences.
     */
    public void bindCoupon(String code, String password) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        // Returns before showLoading, so a missing phone leaves the view unchanged and shows no
        // message.
        if (phone == null) {
            return;
        }

        view.showLoading();
        disposables.add(model.bindCoupon(phone, code, password)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Both the error path and the success path hide the loading that was shown
                        // before the request.
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        view.hideLoading();
                        view.showMessage(App.getStringRes(R.string.p_bind_succeed));
                        view.onSuccess();
                    }
                }));
    }
}
