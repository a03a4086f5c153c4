package com.garvoza.client.base.mpush;

/**
 * Gson target for an MPush message: data is JSON text whose "content" is the Base64 RunInfo body.
 */
public class PushPayload {
    public String data;
}
