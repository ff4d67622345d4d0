// Stand-in for the Android platform interface com.android.internal.util.Predicate, which Fresco
// 0.9.0's memory caches use and which Android 8 and later (Robolectric's SDK 35 too) no longer hold.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
