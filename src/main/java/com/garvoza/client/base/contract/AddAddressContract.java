/*
 * Groups the add-address screen's view, model and presenter types. The view shows progress, empty,
 * error or the list of addresses, and the model saves a Site through an RxJava 1 Observable.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;

import java.util.List;

public interface AddAddressContract {
    /**
     * The nested type is also called View2, so the library interface is written with its full
     * name.
     */
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showProgress();
        void hideProgress();
        void showEmpty();
        void showError();
        void showAddresses(List<Site> list);
    }

    interface AAModel extends com.garvoza.client.lib.mvp.Model {
        rx.Observable<Object> saveAddress(Site site);
    }

    /**
     * Inside this contract, View2 means the nested interface.
     */
    abstract class Presenter extends BasePresenter<AAModel, View2> {}
}
