package com.taobao.uikit.extend.feature.features;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * It's a wrapper for Bitmap in The cache system.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecyclingBitmapDrawable extends BitmapDrawable {
    /**
     * Counts live drawables per Bitmap across all instances; weak keys let an entry drop once the
     * bitmap is otherwise unreachable.
     */
    private static final Map<Bitmap,Integer> sBitmapRefCountMap = new WeakHashMap<Bitmap,Integer>(200);//用弱引用管理Bitmap的引用计数
    private int mFreeMark = 0; //Bitmask of FREE_* flags.

    private boolean mIsReUsed = false;

    public interface BitmapDrawableRecycleListener {
        void onBitmapRecycling(RecyclingBitmapDrawable recyclingBitmapDrawable);
    }
    BitmapDrawableRecycleListener mBitmapDrawableRecycleListener;

    private String mKey;
    public void setKey(String key) {
        mKey = key;
    }
    //Free From the outside.
    public static final int FREE_EXTERNAL = 0x01;
    //Free From the Cache system.
    public static final int FREE_CACHE = 0x02;
    //Free From all (Cache && outside).
    public static final int FREE_ALL = FREE_CACHE | FREE_EXTERNAL;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        if (null != bitmap) {
            Integer refCount = sBitmapRefCountMap.get(bitmap);
            //Increase the ref count.
            sBitmapRefCountMap.put(bitmap, (refCount != null ? refCount + 1 : 1));
        }
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Counts this drawable again and clears the key and free flags, so both frees are needed again
     * before it can recycle.
     */
    public void reUseDrawable() {
        Bitmap bitmap = getBitmap();
        if (null != bitmap) {
            Integer refCount = sBitmapRefCountMap.get(bitmap);
            //Increase the ref count when drawable is reuse.
            sBitmapRefCountMap.put(bitmap, (refCount != null ? refCount + 1 : 1));
        }
        mKey = null;
        mFreeMark = 0;
        mIsReUsed = false;
    }

    public void setBitmapDrawableRecycleListener(BitmapDrawableRecycleListener bitmapDrawableRecycleListener) {
        mBitmapDrawableRecycleListener = bitmapDrawableRecycleListener;
    }

    public void releaseFromExternal() {
        mFreeMark |= FREE_EXTERNAL;
        release();
    }

    public void releaseFromCache() {
        mFreeMark |= FREE_CACHE;
        release();
    }

    @Override
    public String toString() {
        return "RecyclingBitmapDrawable@"+Integer.toHexString(this.hashCode());
    }

    /**
     * Recycles only after both external and cache frees have been marked, in either order.
     */
    private void release() {
        if (mFreeMark == FREE_ALL) {
            doRecycle();
        }
    }

    /**
     * After one run, whether it only lowered the count or recycled, mIsReUsed blocks further calls
     * until reUseDrawable resets it.
     */
    private void doRecycle() {
        Bitmap bitmap = getBitmap();
        //DON'T do any thing if the bitmap has been free already.
        if (null != bitmap && !mIsReUsed) {
            // The decremented count is stored back. With a count of 2, newCount is 1 and
            // nothing else happens; with 1, the entry is removed and the listener fires.
            Integer refCounts = sBitmapRefCountMap.get(bitmap);

            Integer newCount = refCounts!=null ? refCounts - 1 : null;
            //You have to check the refCount again. When you reuse the drawable from cache,the refCount will be reset. At the time, it'll be 'freed' wrongly if i didn't add the check code.
            if (null != newCount && newCount > 0) {
                sBitmapRefCountMap.put(bitmap, newCount);
            }else {
                //只有在之前的引用数非空的情况下才recystyle
                if (refCounts != null) {
                    sBitmapRefCountMap.remove(bitmap);
                    if (null != mBitmapDrawableRecycleListener) {
                        mBitmapDrawableRecycleListener.onBitmapRecycling(this);
                    }
                }
            }
            //注意recycle只能做一次
            mIsReUsed = true;
        }
    }
}
