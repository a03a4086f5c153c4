/*
 * Plain price fields: money, time, mileage, area id, unit prices and a pay_detail string.
 */
package com.garvoza.client.zhuanche.entry;

public class ZCBudget {
    public double money;
    public long time;
    public double mileage;
    public long newAreaId;
    public String pay_detail;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;

}
