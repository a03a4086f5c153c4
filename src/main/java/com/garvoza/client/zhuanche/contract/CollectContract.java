/*
 * Pairs a view showing collected drivers and their count with a model whose Observables load that
 * list and collect a driver by id, under an abstract presenter typed on both.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;

import java.util.List;

/**
 * 收藏司机
 *
 */
public interface CollectContract {

    interface CollectView extends View2 {
        void showDrivers(List<Driver> drivers);
        void showCollectCount(int count);
    }

    interface CCModel extends Model {
        Observable<List<Driver>> loadCollectedDrivers();
        Observable<Object> collectDriver(long id);
    }

    abstract class Presenter extends BasePresenter<CCModel, CollectView> {
    }
}
