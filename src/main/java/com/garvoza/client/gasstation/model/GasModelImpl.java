package com.garvoza.client.gasstation.model;

import c.a.b.a_2;
import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

public class GasModelImpl implements GasContract.GasModel {

    @Override
    public b_2<Page<GasStation>> queryGasStations(String brand, String keywords, boolean self, double lat, double lng, int page, int pageSize) {
        return GasApiManager.getInstance().gasStationApi.queryGasStations(brand, keywords, self, lng, lat, page, pageSize, ServerConfig.appKey)
                .b(c.g.a_2.a()).a(RxSchedulers.sTransformer()).a(a_2.a());
    }

    @Override
    public b_2<List<String>> getBrands() {
        return GasApiManager.getInstance().gasStationApi.getBrands(ServerConfig.appKey)
                .b(c.g.a_2.a()).a(RxSchedulers.sTransformer2()).a(a_2.a());
    }

}
