/*
 * Binds the address-picking presenter to its model and view. The view can be handed cities, sites
 * and a loading state, while the model only supplies the city list, as an RxJava Observable of
 * HeaderInfo groups.
 */
package com.garvoza.client.rentcar.contract;

import android.content.Context;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.decoration.HeaderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

import java.util.List;

public interface AddressContract {
    interface AddressView extends View2 {
        void showCities(List<HeaderInfo> cities);
        void showSites(List<Site> sites);
        void showLoading();
    }

    interface CSCModel extends Model {
        rx.Observable<List<HeaderInfo>> loadCities(Context context);
    }

    abstract class Presenter extends BasePresenter<CSCModel, AddressView> {
    }
}
