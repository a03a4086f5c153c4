/*
 * Defines the usual-destination screen: DCModel saves a chosen Site, and the view displays that
 * site and has separate callbacks for a save that succeeded or failed.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

/**
 * 常用终点
 *
 */
public interface DestinationContract {

    interface DestinationView extends BaseView {
        void showDestination(Site site);

        void onSaveSuccess();

        void onSaveError();
    }

    interface DCModel extends Model {
        /**
         * Emits Object, so only completion or an error tells the caller anything.
         */
        Observable<Object> saveDestination(Site site);
    }

    abstract class Presenter extends BasePresenter<DCModel, DestinationView> {

    }

}
