/*
 * Describes one coupon: its title, type, id, validity times, discount, face value and a selected
 * flag.
 */
package com.garvoza.client.base.entry;

public class Coupon2 {
	/**
	 * 优惠券标题
	 */
	public String couponTitle;
	/**
	 * 优惠券类型
	 */
	public int couponType;
	public long couponId;
	public long startTime;
	public long endTime;
	/**
	 * 折扣
	 */
	public double couponDiscount;
	/**
	 * 面值
	 */
	public double couponMoney;

	public boolean selected;
}
