/*
 * Supplies the order shown on the review screen by handing each getOrder call to a new
 * OrderDetailModel.
 */
package com.garvoza.client.freight.model;

import rx.Observable;

import com.garvoza.client.freight.contract.OrderReviewContract;
import com.garvoza.client.freight.entry.HYOrder;

/**
 * 评论
*/
public class OrderReviewModel implements OrderReviewContract.ORModel {


    @Override
    public Observable<HYOrder> getOrder(long id) {
        return new OrderDetailModel().getOrder(id);
    }

}
