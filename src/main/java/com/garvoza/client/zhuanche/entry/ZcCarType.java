/*
 * Plain fields for one car type: ids, unit prices, coupon and budget amounts, employIds and a
 * count.
 */
package com.garvoza.client.zhuanche.entry;

public class ZcCarType {

    public long carTypeId;
    public double startPrice;
    public double couponMoney;
    public double budgetPay;
    public double mileagePrice;
    public long areaId;
    public long couponIds;
    public String employIds;
    public double travelTimePrice;
    public int number;
}
