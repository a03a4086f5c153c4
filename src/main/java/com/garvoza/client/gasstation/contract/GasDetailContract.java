/*
 * MVP contract for one station's detail screen. The model loads a GasStation by id. The view
 * receives the station, a destination position, a map route line and loading toggles; Presenter
 * ties them through BasePresenter.
 */
package com.garvoza.client.gasstation.contract;

import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

public interface GasDetailContract {
    interface GasDetailModel extends Model {
        rx.Observable<GasStation> getGasStation(long id);
    }

    interface DetailView extends View2 {
        void showStation(GasStation gasStation);

        /**
         * Latitude comes before longitude in this signature.
         */
        void showLocation(double desLat, double desLon);

        void showRoute(RouteLine route);

        void showLoading();

        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<GasDetailModel, DetailView> {
    }
}
