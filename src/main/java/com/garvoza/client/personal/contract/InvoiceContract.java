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
     * hideLoading comes from BaseView; success ends in onSuccess.
     */
    interface InvoiceView extends BaseView {
        /**
         * 显示开票的总金额
         */
        void showInvoiceAmount(double money);

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 申请成功
         */
        void onSuccess();
    }

    interface IModel extends Model {
        /**
         * Returns the total amount that showInvoiceAmount displays.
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
