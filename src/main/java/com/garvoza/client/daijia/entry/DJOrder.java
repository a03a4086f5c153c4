/*
 * Holds one order's server fields on top of BaseOrder: start and end coordinates, the employ's id,
 * number, phone, name and photo, the budget amount and two scores.
 */
package com.garvoza.client.daijia.entry;

import com.garvoza.client.base.entry.BaseOrder;

public class DJOrder extends BaseOrder {
    public long id;
    public String orderContent;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    public long employId;
    public String employNo;
    public String employPhone;
    public String employName;
    public String employPhoto;
    public double budgetPay;
    public double employScore;
    public double orderScore;
}
