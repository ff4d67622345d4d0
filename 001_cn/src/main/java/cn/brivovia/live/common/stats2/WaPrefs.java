/*
 * Lazy singleton that stores the stats library's quota, real time and foreground time as longs
 * through PreferenceStore, in the preferences file "account_sharedpreffile". Each getter returns 0
 * when nothing is saved, and StatsAdapter treats 0 as not yet loaded.
 */
package cn.brivovia.live.common.stats2;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.prefs.PreferenceStore;

public class WaPrefs {

	/**
	 * volatile so the double-checked creation in getInstance publishes a fully built object to
	 * other threads.
	 */
	private static volatile WaPrefs instance = null;

	private PreferenceStore prefs;

	private WaPrefs() {
		// Because PreferenceStore caches wrappers by name, this shares one wrapper with any other
		// code that opens "account_sharedpreffile".
		prefs = PreferenceStore.getInstance("account_sharedpreffile",
				MyApplication.getInstance().getApplicationContext());
	}

	/**
	 * 获取单例的示例
	 */
	public static WaPrefs getInstance() {
		if (instance == null) {
			synchronized (UserPrefs.class) {
				if (instance == null) {
					instance = new WaPrefs();
				}
			}
		}
		return instance;
	}

	/**
	 * 保存Wa的配额
	 */
	public void setQuota(long quota) {
		prefs.setLong("prefs_wa_quota", quota);
	}

	/**
	 * 获取Wa的配额
	 */
	public long getQuota() {
		return prefs.getLong("prefs_wa_quota", 0);
	}

	/**
	 * 保存Wa的真实时间
	 */
	public void setRealTime(long utime) {
		prefs.setLong("prefs_wa_real_utime", utime);
	}

	/**
	 * 获取Wa的真实时间
	 */
	public long getRealTime() {
		return prefs.getLong("prefs_wa_real_utime", 0);
	}

	/**
	 * 保存Wa的前台时间
	 */
	public void setForegroundTime(long utime) {
		prefs.setLong("prefs_wa_fore_utime", utime);
	}

	/**
	 * 获取Wa的前台时间
	 */
	public long getForegroundTime() {
		return prefs.getLong("prefs_wa_fore_utime", 0);
	}
}
