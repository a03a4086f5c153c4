package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

import java.io.File;

/**
 * 个人资料页面
 *
 */
public interface ThePersonalDataContract {

    /**
     * uploadHead takes a local File; the view is told the result through onUploadSuccess, or an
     * error message.
     */
    interface TModel extends Model {
        Observable<Object> uploadHead(File file);
    }

    interface ThePersonalDataView extends BaseView {
        /**
         * 显示上传对话框
         */
        void showLoading();

        /**
         * 隐藏上传对话框
         */
        void hideLoading();

        /**
         * 上传头像成功: the head image is shown from the local File rather than from a URL.
         */
        void onUploadSuccess(File file);
    }

    abstract class Presenter extends BasePresenter<TModel, ThePersonalDataView> {

    }
}
