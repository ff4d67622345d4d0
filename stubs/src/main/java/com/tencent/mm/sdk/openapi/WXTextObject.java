package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's text content (the SDK is not served).
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }

    @Override
    public String toString() {
        return "text " + text;
    }
}
