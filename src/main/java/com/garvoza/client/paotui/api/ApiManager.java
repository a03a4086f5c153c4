/*
 * Builds, once per process, the two HTTP API proxies the errand screens use: ErrandApi against
 * ServerConfig.baseUrl and OrderApi against ServerConfig.wxUrl. Callers reach both through
 * getInstance().
 */
package com.garvoza.client.paotui.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

public class ApiManager {

    public static ApiManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance() call, so the manager is built
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static final ApiManager instance = new ApiManager();
    }

    public ErrandApi errandApi;
    public OrderApi orderApi;

    private ApiManager() {
        errandApi = HttpClient.getInstance().createApi(ServerConfig.baseUrl, ErrandApi.class);
        orderApi = HttpClient.getInstance().createApi(ServerConfig.wxUrl, OrderApi.class);
    }
}
