package com.garvoza.client.zhuanche.model;

import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class ZCOrderRepository {

    public b_2<ZCOrder> findOrder(long orderId) {
        String url = ServerConfig.zhuanCheUrl + "/api/orders/v4up/findByOrderIdV4up?";
        b_2<ZCOrder> observable = ZhuanCheApiManager.getInstance().orderApi
                .findOrderById(orderId, ServerConfig.appKey, url.split("://")[1])
                .b(c.g.a_2.a())
                .a(RxSchedulers.<ZCOrder>sTransformer())
                .a(c.a.b.a_2.a());
        return observable;
    }
}
