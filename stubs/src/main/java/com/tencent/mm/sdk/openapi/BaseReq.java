package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request base (the SDK is not served).
 */
public abstract class BaseReq {
    public String transaction;

    abstract boolean checkArgs();
}
