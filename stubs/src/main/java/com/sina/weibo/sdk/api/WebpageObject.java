package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's web page content (the SDK is not served).
 */
public class WebpageObject extends BaseMediaObject {
    @Override
    public boolean checkArgs() {
        return given(identify) && given(actionUrl);
    }
}
