package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

/**
 * 发票申请页面
 *
 */
public interface InvoiceContract {

    /**
     * This contract has no hideLoading, so the loading state has to end in onApplySuccess or
     * onApplyError.
     */
    interface InvoiceView extends BaseView {
        /**
         * 显示开票的总金额
         */
        void showMoney(double money);

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 申请成功
         */
        void onApplySuccess();

        /**
         * 申请失败
         */
        void onApplyError();
    }

    interface IModel extends Model {
        /**
         * Returns the total amount that showMoney displays.
         */
        Observable<Double> queryReceiptTotal(String phone);

        /**
         * money is a double, so amounts carry binary floating point rounding.
         */
        Observable<Object> createReceipt(String phone, double money, String title);
    }

    abstract class Presenter extends BasePresenter<IModel, InvoiceView> {

    }

}
