/*
 * Plain fields: an order group id, a budget amount and boolean payment-option flags.
 */
package com.garvoza.client.zhuanche.entry;

public class CreateResult {
    public boolean overdraw;
    public String groupType;
    public boolean prePay;
    public boolean unionPay;
    public boolean weixinPay;
    public long orderGroupId;
    public double budgetPay;
    public boolean bestPay;
    public boolean aliPay;

}
