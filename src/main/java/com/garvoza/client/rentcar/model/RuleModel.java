/*
 * Loads the list of rules for category 4 from rentApi.getCategoryRules, subscribed on the IO
 * scheduler and observed on the Android main thread.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.RuleContract;
import com.garvoza.client.rentcar.entry.Rule;

import java.util.List;

public class RuleModel implements RuleContract.RuleModel {

    @Override
    public Observable<List<Rule>> loadRules() {
        // This list result goes through RxSchedulers.sTransformer2 rather than the sTransformer
        // used by the single-object requests.
        return RentApiClient.getInstance().rentApi.getCategoryRules(4,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
