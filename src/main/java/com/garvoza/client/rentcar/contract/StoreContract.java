/*
 * Contract for the store list. The model pages RentStore results for a token and a latitude and
 * longtitude pair, while the view receives a plain List of stores and has hooks to show and hide
 * loading.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.List;

public interface StoreContract {
    interface StoreView extends View2 {
        void showStores(List<RentStore> stores);
        void showLoading();
        void hideLoading();
    }

    interface SCModel extends Model {
        rx.Observable<Page<RentStore>> queryStores(String token, double latitude, double longtitude);
    }

    public abstract class Presenter extends BasePresenter<SCModel, StoreView> {
    }
}
