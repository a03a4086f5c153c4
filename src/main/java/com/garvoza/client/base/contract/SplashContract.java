/*
 * Groups the splash screen's types. The view gets the result of the auth check and text messages,
 * and the model loads Settings for a location along with authenticated and opened flags.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.mvp.BasePresenter;

public interface SplashContract {
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void onAuthChecked(boolean authenticated);

        void showMessage2(String message);
    }

    abstract class Presenter extends BasePresenter<SModel, View2> {
    }

    interface SModel extends com.garvoza.client.lib.mvp.Model {
        /**
         * Emits Settings through an RxJava 1 Observable; the two flags go to the model with the
         * coordinates.
         */
        rx.Observable<Settings> loadSettings(double latitude, double longitude,
                                     boolean authenticated, boolean opened);
    }
}
