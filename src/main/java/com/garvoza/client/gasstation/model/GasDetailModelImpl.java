package com.garvoza.client.gasstation.model;

import c.a.b.a_2;
import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasDetailContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasDetailModelImpl implements GasDetailContract.GasDetailModel {

    @Override
    public b_2<GasStation> getGasStation(long id) {
        return GasApiManager.getInstance().gasStationApi.getGasStation(id, ServerConfig.appKey)
                .b(c.g.a_2.a()).a(RxSchedulers.sTransformer()).a(a_2.a());
    }

}
