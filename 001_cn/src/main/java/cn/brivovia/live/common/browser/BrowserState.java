/*
 * Carries a tab's url, title, progress and scroll offsets through a Parcel.
 */
package cn.brivovia.live.common.browser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a browser tab shows, kept across a restart.
 */
public class BrowserState implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BrowserStateCreator();

    String url;
    String title;
    int progress;
    int scrollX;
    int scrollY;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in this order, and CREATOR must read them back in the same order.
        parcel.writeString(url);
        parcel.writeString(title);
        parcel.writeInt(progress);
        parcel.writeInt(scrollX);
        parcel.writeInt(scrollY);
    }
}
