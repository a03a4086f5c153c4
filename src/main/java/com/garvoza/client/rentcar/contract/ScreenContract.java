/*
 * Contract for the filter screen. The model loads the available RentProperty list and, for each
 * store id, its RentScreen options. showSelectedScreen receives the store id and the loaded
 * screens, together with the screen the request asked for.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.List;

public interface ScreenContract {
    interface ScreenView extends View2 {
        void showSelectedScreen(long storeId, List<RentScreen> screens, RentScreen requestedScreen);
        void showProperties(List<RentProperty> properties);
        void showLoading();
        void hideLoading();
    }

    interface ScreenModel extends Model {
        rx.Observable<List<RentProperty>> loadProperties();
        rx.Observable<List<RentScreen>> loadScreens(long storeId);
    }

    public abstract class Presenter extends BasePresenter<ScreenModel, ScreenView> {
    }
}
