package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's api (the SDK and the WeChat app can't be had); made by
 * WXAPIFactory.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    int getWXAppSupportAPI();
}
