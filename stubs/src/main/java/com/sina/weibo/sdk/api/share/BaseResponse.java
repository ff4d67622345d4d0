package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share answer (the SDK is not served): errCode 0 done, 1 cancelled,
 * 2 failed.
 */
public class BaseResponse {
    public int errCode;
    public String transaction;
}
