/*
 * Declares the MVP contract for a regular freight quote. FreightModel requests a budget from a
 * start time, a return amount and a receipt flag, and lists coupons for a freight type; View2
 * shows the outcome.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import java.util.List;

/**
 * @describe 常规货运
 */

public interface FreightContract {

    interface View2 extends BaseView {
        void showBudget(Budget budget, Coupon2 coupon2);
        void showLoading();
        void showError();
    }

    interface FreightModel extends Model {
        /**
         * 货运预算
         */
        Observable<Budget> getBudget(long startTime, double returnMount, int isReceipt);

        /**
         * Returns a list, while showBudget takes a single Coupon2, so one coupon has to be picked
         * from this list before the view is updated.
         */
        Observable<List<Coupon2>> getCoupons(long freightTypeId);

    }

    abstract class Presenter extends BasePresenter<FreightModel, View2> {

    }

}
