package com.garvoza.client.lib.http;

import com.garvoza.client.lib.util.Logger;

/**
 * HTTP-DNS setup run once by HttpClient. The client resolves through the system DNS (no resolver
 * is handed to OkHttp), so init only records the mode it was started with.
 */
public class HttpDns {

    private final int mode;

    public HttpDns(int mode) {
        this.mode = mode;
    }

    public void init() {
        Logger.debug("HttpDns", "init, mode " + mode);
    }
}
