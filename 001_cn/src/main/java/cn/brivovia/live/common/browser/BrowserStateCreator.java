/*
 * Rebuilds BrowserState objects from a Parcel for Android's Parcelable mechanism, reading url,
 * title, progress, scrollX and scrollY in that fixed order.
 */
package cn.brivovia.live.common.browser;

import android.os.Parcel;
import android.os.Parcelable;

final class BrowserStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public BrowserState readFromParcel(Parcel parcel) {
        BrowserState state = new BrowserState();
        // Parcel data has no field names, so these reads must match the write order exactly or
        // every later field gets the wrong value.
        state.url = parcel.readString();
        state.title = parcel.readString();
        state.progress = parcel.readInt();
        state.scrollX = parcel.readInt();
        state.scrollY = parcel.readInt();
        return state;
    }

    public BrowserState[] createArray(int size) {
        return new BrowserState[size];
    }

}
