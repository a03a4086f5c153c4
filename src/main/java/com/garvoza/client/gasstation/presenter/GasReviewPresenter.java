/*
 * Sends a station review through the model while the view shows a loading state, which is hidden
 * on both success and error. On success it shows the localized success string and finishes the
 * open GasEvaluateActivity screens through ActivityStack. On error it shows the text from
 * ExceptionUtil and leaves the screen open.
 */
package com.garvoza.client.gasstation.presenter;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.activity.GasEvaluateActivity;
import com.garvoza.client.gasstation.contract.GasReviewContract;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class GasReviewPresenter extends GasReviewContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void submitReview(long orderId, String stationId, String stationName, String orderNo, String outTradeNo,
                             String customerPhone, String customerName, double score, String score1) {
        view.showLoading();
        disposables.add(model.submitReview(orderId, stationId, stationName, orderNo, outTradeNo, customerPhone, customerName, score, score1)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable t) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(t));
                    }

                    @Override
                    public void onNext(Object data) {
                        view.hideLoading();
                        view.showMessage(App.getStringRes(R.string.gas_rate_succeed));
                        // Finishing by class closes every stacked instance of the evaluate screen,
                        // not only the top one.
                        ActivityStack.getInstance().finishActivitiesOf(GasEvaluateActivity.class);
                    }
                }));
    }

}
