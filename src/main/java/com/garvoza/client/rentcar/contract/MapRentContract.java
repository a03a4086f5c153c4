/*
 * Contract for the map-based rental screen. The model looks up a RentStore by coordinates and city
 * code and loads the RentConfig, while the view reports load errors, flagged by whether they
 * concern pickup, along with success, config and loading states.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentStore;

public interface MapRentContract {
    interface MapRentView extends View2 {
        void onLoadError(boolean isPickup);
        void showSuccess();
        void showConfig(RentConfig config);
        void showLoading();
    }

    interface MRentModel extends Model {
        rx.Observable<RentStore> queryStore(double longitude, double latitude, String cityCode);
        rx.Observable<RentConfig> loadConfig();
    }

    public abstract class Presenter extends BasePresenter<MRentModel, MapRentView> {
    }
}
