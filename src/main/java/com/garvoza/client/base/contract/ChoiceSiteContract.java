/*
 * Groups the site-picking screen's types. The view moves to a site's location by city code and
 * point, lists Sites and shows progress; the model declares no methods of its own.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BasePresenter;

import java.util.List;

public interface ChoiceSiteContract {
    /**
     * Named View2 like the library type it extends, so the parent needs its full name.
     */
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showSiteLocation(String cityCode, LatLngPoint point);
        void showSites(List<Site> list);
        void showProgress();
    }

    interface CSCModel extends com.garvoza.client.lib.mvp.Model {
    }

    abstract class Presenter extends BasePresenter<CSCModel, View2> {
    }
}
