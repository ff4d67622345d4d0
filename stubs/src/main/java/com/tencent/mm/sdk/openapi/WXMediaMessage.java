package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

/**
 * Stand-in for the WeChat SDK's message (the SDK is not served): a media object with title,
 * description and a thumbnail kept as JPEG bytes.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap == null ? null : standin.Share.jpeg(bitmap);
    }

    final boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs();
    }

    @Override
    public String toString() {
        return "WXMediaMessage{" + title + ", " + description + ", " + mediaObject + "}";
    }

    /** A message's content. */
    public interface IMediaObject {
        boolean checkArgs();
    }
}
