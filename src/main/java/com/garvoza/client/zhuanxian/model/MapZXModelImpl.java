/*
 * Supplies the map screen with a paged list of city lines from the order API, and with events
 * delegated to EventModel under the "zhuanxian" key. The line request runs on the IO scheduler and
 * its result is delivered on the Android main thread.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EventModel;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.MapZxContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.network.ZhuanXianApiManager;

import java.util.List;

public class MapZXModelImpl implements MapZxContract.MZXModel {

    @Override
    public Observable<Page<CityLine>> loadLines(String cityNo, int pageNum, int pageSize) {
        String serverHost;
        // host part of the server url, without the scheme
        String urls[] = ServerConfig.baseUrl.split("://");
        serverHost  = urls.length > 1 ? urls[1] : null;
        return ZhuanXianApiManager.getInstance().orderApi.findLineByParams(pageNum, pageSize, cityNo, serverHost, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> loadEvents() {
        return new EventModel().getEvents("zhuanxian");
    }

}
