/*
 * Loads a driving-service order for the rating screen and then submits the user's star score and
 * text for it. loadOrder fetches the order through the model, keeps it in the order field on
 * success and hands it to the view; on failure the view gets an error message and a null order.
 * submitEstimate reads the order id and employId from that cached order, so it only does anything
 * after a successful load. Both requests are added to disposables, and each outcome hides the
 * loading state it showed.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.daijia.contract.OrderEstimateContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

/**
 * 代驾订单评价Presenter
 */

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    /**
     * The only state shared between loadOrder and submitEstimate; it is written solely in the
     * success path of loadOrder.
     */
    private DJOrder order;

    @Override
    public void onAttached() {

    }

    public void loadOrder(long orderId) {
        view.showLoading();
        disposables.add(
                model.fetchOrder(orderId).subscribe(new BaseSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so this cast is checked only at runtime and
                        // assumes fetchOrder emits a DJOrder.
                        showOrder((DJOrder) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showError(ExceptionUtil.getErrorMessage(e));
                        view.showOrder(null);
                    }

                    public void showOrder(DJOrder order) {
                        view.hideLoading();
                        // Cached before the view is notified, so a submit triggered from inside
                        // view.showOrder already sees the order.
                        OrderEstimatePresenter.this.order = order;
                        view.showOrder(order);
                    }
                })
        );
    }

    public void submitEstimate(double star, String content) {

        //loadOrder失败或未加载会为null.
        if (null == order)
            return;

        // A local snapshot, so every request argument comes from the same order even if a later
        // loadOrder replaces the field.
        DJOrder order = this.order;
        // The stored "phone" value is decrypted before sending; when the key is absent getString
        // returns null, and that null goes to decrypt together with EncryptUtil.NULL_VALUE.
        String phone = EncryptUtil.decrypt(App.getAppPreferences().getString("phone", null), EncryptUtil.NULL_VALUE);

        view.showLoading();
        disposables.add(
                model.submitOrder(
                        order.id,
                        star,
                        content,
                        order.employId,
                        phone).subscribe(
                        new BaseSubscriber<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.showError(ExceptionUtil.getErrorMessage(e));
                            }

                            @Override
                            public void onNext(Object o) {
                                // The emitted value is ignored and the cached order is left as is;
                                // success only hides loading and notifies the view.
                                view.hideLoading();
                                view.onSubmitSuccess();
                            }
                        }
                )
        );

    }
}
