/*
 * Defines the MVP roles of the car list screen. The view takes paged RentCar results plus
 * real-name status and loading callbacks, and the model pages cars and checks a user's real-name
 * status, both as RxJava Observables.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.rentcar.entry.RealNameResult;
import com.garvoza.client.rentcar.entry.RentCar;

public interface CarContract {
    interface CarView extends MoreView<RentCar> {
        void showRealNameStatus(int status);
        void showLoading();
        void hideLoading();
    }

    interface CarModel extends Model {
        /**
         * The filter arguments are boxed, so a caller can pass null for them; pageNo and pageSize
         * are primitives and must always be given.
         */
        rx.Observable<Page<RentCar>> queryCars(Long lcatId, Long brandId, Long storeId,
                                            Long terminalId, Long userId, Long configId,
                                            int pageNo, int pageSize, Long seriesId,
                                            Double latitude, Double longtitude);

        rx.Observable<RealNameResult> checkRealName(String userId);
    }

    abstract class Presenter extends MorePresenter<CarModel, CarView> {
    }
}
