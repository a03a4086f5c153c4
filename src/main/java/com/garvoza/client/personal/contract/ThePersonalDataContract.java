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
     * uploadHead takes a local File; the view is told the result through onUploadSuccess or
     * onUploadError.
     */
    interface TModel extends Model {
        Observable<Object> uploadHead(File file);
    }

    interface ThePersonalDataView extends BaseView {
        /**
         * 上传头像成功
         */
        void onUploadSuccess();

        /**
         * 上传头像失败
         */
        void onUploadError();

        /**
         * The head image is shown from a local File rather than from a URL.
         */
        void showHeadImage(File file);
    }

    abstract class Presenter extends BasePresenter<TModel, ThePersonalDataView> {

    }
}
