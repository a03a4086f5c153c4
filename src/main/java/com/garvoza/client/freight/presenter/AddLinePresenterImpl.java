/*
 * Sends a new line, made of a name plus its waypoints, to the model and reports the result to the
 * view. onAttached does no setup, so addLine can be called right after attach. Its subscription
 * goes into the shared disposables collection.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.AddLineContract;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

import java.util.List;

public class AddLinePresenterImpl extends AddLineContract.Presenter {

    @Override
    public void onAttached() {

    }

    /**
     * Waypoints are sent as one JSON string. Any emitted value counts as success. On error only a
     * message is shown, never setLoading(false).
     */
    public void addLine(String name, List<WayPoint> waypoints) {
        // GsonUtil serialises the list in its given order, so the waypoint order the caller builds
        // is the order the model receives.
        String stringWayPoints = GsonUtil.toJson(waypoints);
        view.showSuccess();
        disposables.add(model.addLine(name, stringWayPoints).subscribe(new BaseSubscriber<Object>() {

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object aBoolean) {
                view.hideLoading();
                view.setLoading(true);
            }
        }));
    }

}
