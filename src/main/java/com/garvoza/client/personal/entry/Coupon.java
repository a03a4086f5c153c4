package com.garvoza.client.personal.entry;

/**
 * 个人优惠券
 */
public class Coupon {
    /**
     * 1 未使用, 2 已使用, 3 已过期
     */
    public int status;

    public CouponRule couponRule;

    /**
     * 优惠券规则
     */
    public static class CouponRule {
        /**
         * 有效期（毫秒），end 为 0 表示无限制
         */
        public long start;
        public long end;
        /**
         * daijia, freight, paotui, zhuanche, zhuanxian, gasstation
         */
        public String couponType;
        public String couponTypeName;
        /**
         * 1 代金券(money), 其它 折扣券(discount)
         */
        public int type;
        public double money;
        public double discount;
    }
}
