/*
 * Loads a single order for review by delegating to a fresh OrderDetailModel, so it shares that
 * model's request and threading.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;

import com.garvoza.client.zhuanxian.contract.OrderReviewContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderReviewModel implements OrderReviewContract.ORModel {

    @Override
    public Observable<ZXOrder> loadOrder(long orderId) {
        return new OrderDetailModel().fetchOrder(orderId);
    }

}
