package com.garvoza.client.base;

/**
 * Where the app's servers are and how it identifies itself to them. Every service lives under one
 * server address, read from the system property "server.url" (default: a server on this machine);
 * each base address ends in "/".
 */
public class ServerConfig {

    private static final String SERVER = withSlash(System.getProperty("server.url", "http://127.0.0.1:8080/"));

    /** The app's key, sent with every signed request. */
    public static String appKey = System.getProperty("server.appKey", "passenger");
    /** The key that request signatures are made with, read from the system property "server.signKey". */
    public static String signKey = System.getProperty("server.signKey", "YOUR_SIGN_KEY");
    /** The access key (AC_KEY) handed out by the server; empty until one is given. */
    public static String token = "";
    /** The build's main business: 0 daijia, 1 zhuanche, 2 zuche, 3 paotui, 4 huoyun, 5 zhuanxian, 6 gas station. */
    public static int mode = 0;

    public static String baseUrl = SERVER;
    public static String wxUrl = SERVER;
    public static String rvakvaUrl = SERVER;
    public static String zhuanXianUrl = SERVER;
    public static String zhuanCheUrl = SERVER;
    public static String serviceUrl = SERVER;
    public static String payBaseUrl = SERVER;
    public static String apiUrl = SERVER;
    public static String imageHost = SERVER;
    public static String imageBaseUrl = SERVER;
    public static String shareBaseUrl = SERVER;
    public static String platformUrl = SERVER;
    public static String passengerUrl = SERVER;
    public static String memberUrl = SERVER;
    public static String gsUrl = SERVER;
    public static String gatewayUrl = SERVER;
    public static String couponServerUrl = SERVER;
    /** Where the update check asks for a newer version. */
    public static String updateUrl = SERVER;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
