package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

import org.json.JSONObject;

/**
 * 充值页面
 */
public interface RechargeContract {

    /**
     * The Alipay and UnionPay prepay calls return a String, while prepayRecharge returns a
     * JSONObject, so callers must handle each result type.
     */
    interface RModel extends Model {
        Observable<String> prepayAlipay(String phone, double money);

        Observable<String> prepayUnionPay(String phone, double money);

        Observable<JSONObject> prepayRecharge(String phone, double money);

    }

    /**
     * The view shows and hides loading around a prepay; the prepay payload stays with the model
     * result.
     */
    interface RechargeView extends BaseView {
        /**
         * 显示加载对话框
         */
        void showLoading();

    }

    abstract class Presenter extends BasePresenter<RModel, RechargeView> {

    }

}
