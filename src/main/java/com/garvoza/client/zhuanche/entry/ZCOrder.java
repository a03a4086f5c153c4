/*
 * Extends BaseOrder with start and end coordinates, car name, type and number, the employ person's
 * id, name, phone, photo and score, the real paid amount and an order score.
 */
package com.garvoza.client.zhuanche.entry;

import com.garvoza.client.base.entry.BaseOrder;

public class ZCOrder extends BaseOrder {

    public double startLat;
    public long id;
    public double startLng;
    public double endLng;
    public String carName;
    public String carTypeName;
    public String orderContent;
    public double endLat;
    public String carNumber;
    public String employPhoto;
    public String employNo;
    public long employId;
    public String employPhone;
    public double employScore;
    public String employName;
    public double realPay;
    //评分
    public double orderScore;
}
