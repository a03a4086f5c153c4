/*
 * Holds one shared instance of each API, created on the first getInstance call through a holder
 * class; members and activities come from different base URLs.
 */
package com.garvoza.client.personal.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

/**
 * 用户中心接口集合
 *
 */
public class PersonalApis {

    public MemberApi memberApi;
    public ActivityApi activityApi;

    private PersonalApis() {
        memberApi = HttpClient.getInstance().createApi(ServerConfig.memberUrl, MemberApi.class);
        activityApi = HttpClient.getInstance().createApi(ServerConfig.wxUrl, ActivityApi.class);
    }

    public static PersonalApis getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this class once, on first access, so concurrent first calls still create
     * only one instance.
     */
    private static class SingletonHolder {
        private static final PersonalApis instance = new PersonalApis();
    }

}
