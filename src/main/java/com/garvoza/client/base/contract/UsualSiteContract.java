/*
 * Groups the saved-addresses screen's types. The model loads the list of AddressInfo and deletes
 * one entry by id, both as RxJava 1 Observables; the view shows the list and the list's status.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.mvp.BasePresenter;

import java.util.List;

public interface UsualSiteContract {
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showUsualSites(List<AddressInfo> sites);
        /**
         * The view gets the list's MultiStateView status (10002 loading, 10004 error, 10005 empty).
         */
        void showStatus(int position);
    }

    interface USModel extends com.garvoza.client.lib.mvp.Model {
        /**
         * Emits the list as a single value that goes to showUsualSites.
         */
        rx.Observable<List<AddressInfo>> loadUsualSites();
        /**
         * Only the id is passed, so the view has to keep the AddressInfo ids it shows.
         */
        rx.Observable<Object> deleteSite(long id);
    }

    abstract class Presenter extends BasePresenter<USModel, View2> {}
}
