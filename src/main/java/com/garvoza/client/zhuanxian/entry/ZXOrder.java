/*
 * Plain order record for this module that extends BaseOrder with the order id, price, start and
 * end coordinates, content and rating/driver details. OrderZXFragment builds its route URLs from
 * orderId.
 */
package com.garvoza.client.zhuanxian.entry;

import com.garvoza.client.base.entry.BaseOrder;

public class ZXOrder extends BaseOrder {
    public long orderId;
    /** 成交价格*/
    public double realPay;

    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;

    public String orderContent;

    //订单评分相关
    public double orderScore;
    public double employScore;
    public String employNo;
    public String employName;
    public String employPhone;
    public String employPhoto;
    public String carNumber;
    public long employId;


}
