/*
 * Wraps one private shared preferences file, named at construction, with typed getters and setters
 * that return the given default when a key is missing.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple key-value storage kept across runs in the app's shared preferences file of that name.
 */
public class DataStorage {

    private final SharedPreferences mPreferences;

    public DataStorage(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply makes the new value readable at once and writes it to disk in the background; the
        // same holds for the other setters.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }
}
