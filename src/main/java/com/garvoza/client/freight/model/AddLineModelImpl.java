/*
 * Saves a named route for the logged-in member. addLine reads the member id from app preferences,
 * signs the request fields with SignUtil, and sends them through the order API's saveRoadLine
 * call. The request runs on the IO scheduler and the result is delivered on the Android main
 * thread.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.AddLineContract;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加路线
*/
public class AddLineModelImpl implements AddLineContract.AddLineModel {


    @Override
    public Observable<Object> addLine(String addressName, String waypoints) {

        // The id falls back to 0 when no "memberID" preference is stored, and that 0 is still
        // signed and sent.
        long passengerId = App.getAppPreferences().getLong("memberID", 0);

        // 请求参数
        Map<String,String> params= new HashMap<String,String>(  );
        params.put("passengerId",String.valueOf(passengerId));
        params.put("appKey", String.valueOf(ServerConfig.appKey));
        params.put("waypoints", waypoints);
        params.put("addressName", addressName);

        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .saveRoadLine(passengerId,ServerConfig.appKey,waypoints,addressName,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
