/*
 * Groups a coupon list with a discount amount and a balance as one value.
 */
package com.garvoza.client.gasstation.entry;

import com.garvoza.client.base.entry.Coupon2;

import java.util.List;

public class GasDiscount {
    public List<Coupon2> coupons;
    public double discount;
    public double balance;
}
