/*
 * Loads the logged-in member's freight orders one page at a time. getOrders reads the member id
 * from preferences and signs it together with page, row count and app key. It then calls
 * findOrders, whose Page of HYOrder passes through RxSchedulers.sTransformer and arrives on the
 * Android main thread.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.OrderHYContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单model
*/
public class OrderHYModel implements OrderHYContract.OHYModel {


    @Override
    public Observable<Page<HYOrder>> getOrders(int page, int countPerPage) {

        long userId = App.getAppPreferences().getLong("memberID", 0);

        // 请求参数
        Map<String,String> params= new HashMap<>(  );
        params.put("passengerId",String.valueOf(userId));
        // The page number and countPerPage are signed under "page" and "rows". Page 2 with 10 per
        // page is signed as "2" and "10", and a missing member id is signed as "0".
        params.put("page", String.valueOf(page));
        params.put("rows", String.valueOf(countPerPage));
        params.put("appKey", String.valueOf(ServerConfig.appKey));

        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .findOrders(userId,page,countPerPage,ServerConfig.appKey, "YOUR_APP_ID",signStr)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
