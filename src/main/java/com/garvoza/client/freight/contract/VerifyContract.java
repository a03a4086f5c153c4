/*
 * Declares the MVP contract for checking a freight order's vehicle, route, time and urgency before
 * it is placed. VerifyModel submits the whole request, and View2 shows loading, success or error.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

/**
 * @describe 货运下单校验车辆路线时间紧急度
 */

public interface VerifyContract {
    interface View2 extends BaseView {
        void showLoading();
        void hideLoading2();
        void showSuccess();
        void showError();
    }

    interface VerifyModel extends Model {
        /**
         * Sends the whole FreRequest at once. The Object result carries nothing the view needs,
         * since showSuccess takes no argument.
         */
        Observable<Object> submitVerify(FreRequest request);
    }


    abstract class Presenter extends BasePresenter<VerifyModel, View2> {

    }
}
