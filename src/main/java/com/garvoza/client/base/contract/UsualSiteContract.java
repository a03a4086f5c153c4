package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.lib.mvp.BasePresenter;

import java.util.List;

public interface UsualSiteContract {
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showUsualSites(List<AddressInfo> sites);
        /**
         * The view gets a list position, while deleteSite takes the record id.
         */
        void onSiteDeleted(int position);
    }

    interface USModel extends com.garvoza.client.lib.mvp.Model {
        rx.Observable<List<AddressInfo>> loadUsualSites();
        rx.Observable<Object> deleteSite(long id);
    }

    abstract class Presenter extends BasePresenter<USModel, View2> {}
}
