package com.garvoza.client.gasstation.model;

import c.a.b.a_2;
import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasReviewContract;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasReviewModelImpl implements GasReviewContract.GasReviewModel {

    @Override
    public b_2<Object> submitReview(long orderId, String plateNo, String mobile, String title, String content, String energy, String attitude, double avgPrice, String tags) {
        return GasApiManager.getInstance().gasStationApi.submitReview(orderId, plateNo, mobile, title, content, energy, attitude, avgPrice, tags, ServerConfig.appKey)
                .b(c.g.a_2.a()).a(RxSchedulers.sTransformer()).a(a_2.a());
    }

}
