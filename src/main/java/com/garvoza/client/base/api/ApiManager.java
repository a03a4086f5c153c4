/*
 * Builds the member, service-order and passenger-cancel API proxies once through HttpClient, each
 * against its own ServerConfig base URL, and hands them out through getInstance() and the public
 * fields.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

public class ApiManager {

    public MemberPayApi memberApi;
    public ServiceOrderApi serviceApi;
    public PassengerCancelApi  passengerApi;

    public static ApiManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * JVM class-initialization rules run the ApiManager constructor once, on the first
     * getInstance() call, even when several threads call it at the same time.
     */
    private static class SingletonHolder{
        private static final ApiManager instance = new ApiManager();
    }

    private ApiManager(){
        memberApi = HttpClient.getInstance().createApi(ServerConfig.rvakvaUrl,MemberPayApi.class);
        serviceApi = HttpClient.getInstance().createApi(ServerConfig.wxUrl,ServiceOrderApi.class);
        passengerApi = HttpClient.getInstance().createApi(ServerConfig.zhuanXianUrl, PassengerCancelApi.class);
    }

}
