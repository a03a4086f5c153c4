/*
 * Stand-in for the WeChat SDK's request base class (the SDK is not on any registry): the
 * transaction id a request carries, handed back in the matching BaseResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
