/*
 * Holds the freight module's two shared API objects, built by HttpClient against two ServerConfig
 * URLs: coupon calls use the coupon server and order calls use the wx URL.
 */
package com.garvoza.client.freight.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

public class FreightApiManager {

    public FreightCouponApi couponApi;
    public FreightOrderApi orderApi;

    private FreightApiManager() {
        couponApi = HttpClient.getInstance().createApi(ServerConfig.couponServerUrl, FreightCouponApi.class);
        orderApi = HttpClient.getInstance().createApi(ServerConfig.wxUrl, FreightOrderApi.class);
    }

    public static FreightApiManager getInstance() {
        return FreightApiManager.InstanceHolder.instance;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the constructor runs
     * once, without explicit locking.
     */
    private static class InstanceHolder {
        private static final FreightApiManager instance = new FreightApiManager();
    }
}
