/*
 * Contract for submitting a rental estimate. The model sends a car id, a rent fee and a remark,
 * and its Observable carries an untyped result; the view only shows loading, hiding and success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

public interface RentEstimateContract {
    interface RentEstimateView extends View2 {
        void showLoading();
        void hideLoading();
        void showSuccess();
    }

    interface RentEstimateModel extends Model {
        rx.Observable<Object> queryEstimate(long carId, double rentFee, String remark);
    }

    public abstract class Presenter extends BasePresenter<RentEstimateModel, RentEstimateView> {
    }
}
