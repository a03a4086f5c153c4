/*
 * Manages the member's saved routes. getLines loads the list for the member id stored in
 * preferences, and selectLine sends a signed deleteRoadLine request for one route id. Both sign
 * their fields with SignUtil, run on the IO scheduler and deliver on the Android main thread. The
 * list call composes sTransformer2 and the single-result call composes sTransformer.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.LinesContract;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线
*/
public class LinesModelImpl implements LinesContract.LinesModel {


    @Override
    public Observable<List<ItemLine>> getLines() {

        // With no stored "memberID", the id falls back to 0 and is still signed and sent to
        // findRoadLine.
        long passengerId = App.getAppPreferences().getLong("memberID", 0);

        // 请求参数
        Map<String,String> params= new HashMap<String,String>(  );
        params.put("passengerId",String.valueOf(passengerId));
        params.put("appKey", String.valueOf(ServerConfig.appKey));

        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .findRoadLine(passengerId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> selectLine(long id) {

        // 请求参数
        Map<String,String> params= new HashMap<String,String>(  );
        // The id signed here goes to deleteRoadLine, the only request this method sends.
        params.put("id",String.valueOf(id));
        params.put("appKey", String.valueOf(ServerConfig.appKey));

        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .deleteRoadLine(id, ServerConfig.appKey,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
