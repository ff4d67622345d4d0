package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's single-content message (the SDK is not served).
 */
public class WeiboMessage {
    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }
}
