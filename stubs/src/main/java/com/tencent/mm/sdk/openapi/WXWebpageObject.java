package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's web page content (the SDK is not served).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0;
    }

    @Override
    public String toString() {
        return "web page " + webpageUrl;
    }
}
