/*
 * Declares the MVP contract for adding a freight route. AddLineModel submits a start and an end
 * address, and View2 reports loading, success or error.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

/**
 * @describe 增加我的路线（货运）
 */

public interface AddLineContract {

    interface View2 extends BaseView {
        /**
         * One boolean method both shows and hides the loading state, so callers pass true before
         * the request and false after it.
         */
        void setLoading(boolean loading);
        void showSuccess();
        void showError();
    }

    interface AddLineModel extends Model {
        /**
         * 增加路线
         */
        Observable<Object> addLine(String startAdds, String endAdds);

    }

    abstract class Presenter extends BasePresenter<AddLineModel, View2> {

    }

}
