package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's message of text, picture and media together (the SDK is not
 * served); every part given must be valid, and one at least.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        BaseMediaObject[] parts = {textObject, imageObject, mediaObject};
        boolean any = false;
        for (BaseMediaObject part : parts) {
            if (part != null) {
                if (!part.checkArgs()) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }
}
