/*
 * Serves review loading by handing the order id straight to OrderDetailModel.getOrderDetail.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;

import com.garvoza.client.paotui.contract.OrderReviewContract;
import com.garvoza.client.paotui.entry.PTOrder;

/**
 * Describe: 跑腿订单评价Model
 */

public class OrderReviewModel implements OrderReviewContract.ORModel {

    @Override
    public Observable<PTOrder> queryOrder(long orderId) {
        return new OrderDetailModel().getOrderDetail(orderId);
    }
}
