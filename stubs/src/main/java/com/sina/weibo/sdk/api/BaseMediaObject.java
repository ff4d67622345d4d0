package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's content base (the SDK is not served): the content's id, title,
 * description, link, text and thumbnail (JPEG bytes).
 */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = bitmap == null ? null : standin.Share.jpeg(bitmap);
    }

    /** Whether the content can be posted. */
    public abstract boolean checkArgs();

    static boolean given(String value) {
        return value != null && value.length() > 0;
    }
}
