package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text content (the SDK is not served).
 */
public class TextObject extends BaseMediaObject {
    public String text;

    @Override
    public boolean checkArgs() {
        return given(text);
    }
}
