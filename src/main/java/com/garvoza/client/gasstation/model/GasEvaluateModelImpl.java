/*
 * Requests one page of reviews for a gas station from gasStationApi. The page number and page size
 * are passed as the caller gives them, together with ServerConfig.appKey. The work is subscribed
 * on the IO scheduler, run through RxSchedulers.sTransformer() and observed on the Android main
 * thread.
 */
package com.garvoza.client.gasstation.model;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasEvaluateContract;
import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasEvaluateModelImpl implements GasEvaluateContract.GasEvaluateModel {

    @Override
    public Observable<Page<GasEvaluate>> queryEvaluates(long gasStationId, int page, int pageSize) {
        return GasApiManager.getInstance().gasStationApi.queryReviewsByGasStationId(gasStationId, page, pageSize, ServerConfig.appKey)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

}
