/*
 * Lazily created singleton holding two Retrofit service proxies. The nested holder builds the
 * single instance on the first getInstance call. Its field initializers then create the station
 * API against ServerConfig.gsUrl and the order API against ServerConfig.passengerUrl.
 */
package com.garvoza.client.gasstation.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

/**
 * 加油站接口管理类
 */
public class GasApiManager {
    private GasApiManager() { }

    public static GasApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final GasApiManager INSTANCE = new GasApiManager();
    }

    public GasStationApi gasStationApi = HttpClient.getInstance().createApi(ServerConfig.gsUrl, GasStationApi.class);

    public GasOrderApi gasOrderApi = HttpClient.getInstance().createApi(ServerConfig.passengerUrl, GasOrderApi.class);

}
