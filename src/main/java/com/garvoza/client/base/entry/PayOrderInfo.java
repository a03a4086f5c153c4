/*
 * Carries one order's payment data: four payment-channel flags, the amount to pay and its itemized
 * fees, waited and total times, a weight-price note, a remark and an overdraw flag. Every field is
 * public and nothing checks that the parts add up.
 */
package com.garvoza.client.base.entry;

public class PayOrderInfo {
    public boolean weixinPay;
    public boolean aliPay;
    public boolean bestPay;
    public boolean unionPay;
    public double payMoney;
    public double thanksCash;
    public double preyMoney;
    public double czMoney;
    public double goodsCash;
    public double realCash;
    public double otherMoney;

    public double couponMoney;
    public double guoluMoney;
    public double travelTimeMoney;
    /**
     * 等候费
     */
    public double waitPrice;
    public int waitedTime;
    public String weightPriceContent;

    public double yuanchengMoney;

    /**
     * 超重
     */
    public double weightPrice;

    /**
     * 保价费
     */
    public double protectPrice;
    /**
     * 总时间
     */
    public int travelTime;
    public String remark;
    public boolean overdraw;
}
