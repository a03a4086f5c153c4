/*
 * Loads one order by id and hands it to the view, keeping no state of its own.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanxian.contract.OrderReviewContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void loadOrder(long orderId) {
        view.showLoading();
        disposables.add(model.loadOrder(orderId).subscribe(new BaseSubscriber<ZXOrder>() {
            @Override
            public void onNext(ZXOrder order) {
                view.showError();
                view.showOrder(order);
            }

            @Override
            public void onError(Throwable throwable) {
                // After the error message the view is given a null order, so showOrder must accept
                // null.
                view.showError();
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                view.showOrder(null);
            }
        }));
    }

}
