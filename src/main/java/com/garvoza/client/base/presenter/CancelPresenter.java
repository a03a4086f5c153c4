/*
 * Cancels an order through the model and, on success, closes the screens tied to that order.
 * cancelOrder asks the model for an observable keyed by order type, id and reason; a null
 * observable means nothing is sent and no progress appears. On the emitted value it shows a
 * success message, finishes the activity whose name matches the order type, then finishes the top
 * activity.
 */
package com.garvoza.client.base.presenter;

import rx.Observable;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class CancelPresenter extends CancelOrderContract.Presenter {

    @Override
    public void onAttached() {}

    /**
     * The type picks which activity name is finished after success: 1 to 5 each match one name
     * below, and any other type finishes only the top activity.
     */
    public void cancelOrder(final int type, long orderId, String reason) {
        final Observable<Object> observable = model.cancelOrder(type, orderId, reason);
        // Returning before showProgress keeps a progress indicator from being shown when the model
        // offers no call.
        if (observable == null) return;
        view.showProgress();
        // On error, progress is hidden and the message from ExceptionUtil is shown; no activity is
        // closed.
        disposables.add(observable.subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.hideProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object aVoid) {
                view.hideProgress();
                view.showMessage(App.getStringRes(R.string.cancel_succeed));
                switch (type) {
                    case 1://代驾
                        ActivityStack.getInstance().finishActivitiesNamed("daijia.activity.DJRunningActivity");
                        break;
                    case 2://专车
                        ActivityStack.getInstance().finishActivitiesNamed("zhuanche.activity.ZCRunningActivity");
                        break;
                    case 3://跑腿
                        ActivityStack.getInstance().finishActivitiesNamed("paotui.activity.PTRunningActivity");
                        break;
                    case 4://货运
                        ActivityStack.getInstance().finishActivitiesNamed("freight.activity.HyRunActivity");
                        break;
                    case 5://专线
                        ActivityStack.getInstance().finishActivitiesNamed("zhuanxian.activity.ZXRunActivity");
                        break;
                }
                // Runs for every type, after the type-specific finish, and closes whatever
                // activity ActivityStack then holds on top.
                ActivityStack.getInstance().finishTop();
            }
        }));
    }
}
