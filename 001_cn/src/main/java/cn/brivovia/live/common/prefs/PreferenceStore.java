/*
 * Keeps one wrapper per SharedPreferences file name in a static map, so every lookup with the same
 * name returns the same object. Each typed setter opens an editor, puts one value and writes it
 * with apply() when SdkVersion reports Gingerbread or later, else with commit(). Each getter reads
 * straight from the bound preferences and falls back to the caller's default.
 */
package cn.brivovia.live.common.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.live.common.util.SdkVersion;

import java.util.HashMap;

public class PreferenceStore {

	/**
	 * Keyed by preferences file name; entries are never removed, so each wrapper lives as long as
	 * the process.
	 */
	private static final HashMap<String, PreferenceStore> cache = new HashMap<String, PreferenceStore>();

	private SharedPreferences prefs;

	private int counter = 0;

	/**
	 * Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
	 */
	private PreferenceStore(String sharedPreferencesName, Context context) {
		bindPrefs(context,
				context.getSharedPreferences(sharedPreferencesName, 0));
	}

	/**
	 * The static synchronized modifier serializes all callers on PreferenceStore.class, so two
	 * threads asking for the same name get one instance. The context is used only the first time a
	 * name is seen; later calls with another context get the wrapper built from the first.
	 */
	public static synchronized PreferenceStore getInstance(String sharedPreferencesName,
			Context context) {
		PreferenceStore instance = cache.get(sharedPreferencesName);
		if (instance == null) {
			synchronized (PreferenceStore.class) {
				if (instance == null) {
					instance = new PreferenceStore(sharedPreferencesName,
							context);
					cache.put(sharedPreferencesName, instance);
				}
			}
		}
		return instance;
	}

	private void bindPrefs(Context context, SharedPreferences prefs) {
		this.prefs = prefs;
	}

	/**
	 * 保存boolean类型数据
	 */
	@TargetApi(9)
	public void setBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// apply() updates memory at once and writes to disk in the background without reporting a
		// result. commit() blocks and returns success, and it is the only choice before API 9,
		// where apply() does not exist.
		if (SdkVersion.isGingerbreadOrLater()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 获取boolean类型数据
	 */
	public boolean getBoolean(String key, Boolean defValue) {
		// defValue is unboxed here, so passing a null Boolean throws NullPointerException.
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * 保存int类型数据
	 */
	@TargetApi(9)
	public void setInt(String key, int value) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		if (SdkVersion.isGingerbreadOrLater()) {
			editor.apply();
		} else {
			editor.commit();
		}

	}

	/**
	 * 获取int类型数据
	 */
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	/**
	 * 保存long类型数据
	 */
	@TargetApi(9)
	public void setLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		if (SdkVersion.isGingerbreadOrLater()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 获取long类型数据
	 */
	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	/**
	 * 保存String类型数据
	 */
	@TargetApi(9)
	public void setString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		if (SdkVersion.isGingerbreadOrLater()) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	/**
	 * 获取String类型数据
	 */
	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
}
