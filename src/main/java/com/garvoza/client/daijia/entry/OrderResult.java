/*
 * Carries an order creation result: the order id, several boolean flags and the budget amount.
 */
package com.garvoza.client.daijia.entry;

public class OrderResult {
    public long orderId;
    public boolean overdraw;
    public boolean prePay;
    public boolean bestPay;
    public boolean unionPay;
    public boolean aliPay;
    public boolean weixinPay;
    public double budgetPay;
}
