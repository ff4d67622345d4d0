package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's video content (the SDK is not served).
 */
public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;

    @Override
    public boolean checkArgs() {
        return given(identify) && given(dataUrl);
    }
}
