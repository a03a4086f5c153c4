/*
 * Groups settings: phone list, enabled services, prepay and booking options, custom texts, share
 * and about content, and payment channels.
 */
package com.garvoza.client.base.entry;

import java.util.List;

public class Settings {
    public List<Tel> tels;
    public ServiceType serviceType;
    public boolean prePay;
    public long bookTimeZhuanxian;

    public boolean doubleFactor;
    public boolean errandPrePay;
    public Share share;

    public String customTitle;
    public String customContent;

    public About about;

    public OnlinePay onlinePay;

    /**
     * Nested flags for four online payment channels, the same four booleans that PayOrderInfo
     * declares.
     */
    public static class OnlinePay {
        public boolean weixinPay;
        public boolean aliPay;
        public boolean bestPay;
        public boolean unionPay;
    }

}
