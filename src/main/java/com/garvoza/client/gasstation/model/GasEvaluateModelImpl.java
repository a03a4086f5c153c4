package com.garvoza.client.gasstation.model;

import c.a.b.a_2;
import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasEvaluateContract;
import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasEvaluateModelImpl implements GasEvaluateContract.GasEvaluateModel {

    @Override
    public b_2<Page<GasEvaluate>> queryEvaluates(long gasStationId, int page, int pageSize) {
        return GasApiManager.getInstance().gasStationApi.queryEvaluates(gasStationId, page, pageSize, ServerConfig.appKey)
                .b(c.g.a_2.a()).a(RxSchedulers.sTransformer()).a(a_2.a());
    }

}
