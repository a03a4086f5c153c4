/*
 * Defines the expand screen: EModel fetches a single ExpandData object without arguments, and
 * ExpandView shows it, with showLoading and hideLoading around the wait.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.personal.entry.ExpandData;

import rx.Observable;

/**
 * 扩展页面
 *
 */
public interface ExpandContract {

    interface EModel extends Model {
        /**
         * Takes no arguments, unlike ActivityApi.queryQrCodeData, which sends a passenger id and
         * keys and wraps ExpandData in EmResult.
         */
        Observable<ExpandData> queryExpandData();
    }

    interface ExpandView extends BaseView {
        /**
         * 显示扩展数据
         */
        void showExpandData(ExpandData expandData);

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 隐藏加载对话框
         */
        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<EModel, ExpandView> {

    }
}
