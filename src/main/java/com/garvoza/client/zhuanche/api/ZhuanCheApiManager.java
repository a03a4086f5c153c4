/*
 * Holds one shared instance with the three API clients, each built against its own base URL from
 * ServerConfig. The holder class is initialized on the first getInstance call, and JVM class
 * initialization ensures the constructor runs once even with concurrent callers.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

/**
 * @项目模块:接口创建
 */
public class ZhuanCheApiManager {
    public OrderApi orderApi;
    public ZhuanCheApi zhuanCheApi;
    public ServiceApi serviceApi;
    public static ZhuanCheApiManager getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private static class InstanceHolder{
        private static final ZhuanCheApiManager INSTANCE = new ZhuanCheApiManager();
    }

    /**
     * The URLs are read once here, so reassigning a ServerConfig field later does not change these
     * clients.
     */
    private ZhuanCheApiManager(){
        orderApi = HttpClient.getInstance().createApi(ServerConfig.zhuanCheUrl,OrderApi.class);
        zhuanCheApi = HttpClient.getInstance().createApi(ServerConfig.apiUrl,ZhuanCheApi.class);
        serviceApi = HttpClient.getInstance().createApi(ServerConfig.wxUrl,ServiceApi.class);
    }
}
