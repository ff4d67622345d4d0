package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's image content (the SDK is not served): an image url or a local
 * image path.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public boolean checkArgs() {
        return (imageUrl != null && imageUrl.length() > 0) || (imagePath != null && imagePath.length() > 0);
    }

    @Override
    public String toString() {
        return "image " + (imageUrl != null ? imageUrl : imagePath);
    }
}
