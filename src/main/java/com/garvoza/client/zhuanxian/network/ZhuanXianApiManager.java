/*
 * Holds one shared pair of Retrofit services, each built through HttpClient against its own
 * ServerConfig base URL.
 */
package com.garvoza.client.zhuanxian.network;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

public class ZhuanXianApiManager {
    /**
     * The holder class is initialized on the first `getInstance` call, so the constructor runs
     * once, at that point.
     */
    private static class SingletonHolder {
        private static final ZhuanXianApiManager INSTANCE = new ZhuanXianApiManager();
    }

    public static ZhuanXianApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ZhuanXianApi zhuanXianApi;
    public OrderApi orderApi;

    private ZhuanXianApiManager() {
        zhuanXianApi = HttpClient.getInstance().createApi(ServerConfig.serviceUrl, ZhuanXianApi.class);
        orderApi = HttpClient.getInstance().createApi(ServerConfig.zhuanXianUrl, OrderApi.class);
    }

}
