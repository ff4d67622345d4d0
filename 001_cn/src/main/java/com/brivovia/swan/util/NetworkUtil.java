/*
 * Reads connectivity from ConnectivityManager in three ways. checkNetWork answers whether an
 * active network is available, and checkNetWorkType narrows that to none, Wi-Fi or other.
 * getNetworkState maps the current connection to a NetworkState and attaches an extra description
 * and the mobile operator name.
 */
package com.brivovia.swan.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brivovia.swan.enums.NetworkState;

public class NetworkUtil {
	
	/**
	 * Return codes of checkNetWorkType.
	 */
	public static final int NONETWORK = 0x0000;

	public static final int WIFI = 0x0001;

	public static final int NOWIFI = 0x0002;
	
	public static int checkNetWorkType(final Context context) {
		
		if (!checkNetWork(context)) {
			return NONETWORK;
		} else {
			NetworkInfo wifiInfo = ((ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE))).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Wi-Fi is chosen only when its NetworkInfo is connected or connecting; any other
			// available network, mobile or not, gives NOWIFI.
			return (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) ? WIFI : NOWIFI;
		}
	}

	
	public static boolean checkNetWork(final Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service, no active network, or an active network that is not available all
			// give false.
			if (null == manager) {
				return false;
			} else {
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				if (null != activeNetwork) {
					if (!activeNetwork.isAvailable()) {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		return true;
	}


	public static NetworkState getNetworkState(Context context) {
		NetworkInfo info = null;
		NetworkState netType = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = cm.getActiveNetworkInfo();
			// Without an active network, an available Wi-Fi network is tried before mobile.
			if (info == null) {
				NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (wifiInfo != null && wifiInfo.isAvailable()) {
					info = wifiInfo;
				} else if (mobile != null && mobile.isAvailable()) {
					info = mobile;
				}
			}

			// A roaming network counts even when it is not connected or connecting; any other such
			// network is treated as unavailable.
			if (info == null || (!info.isConnectedOrConnecting() && !info.isRoaming())) {
				netType = null;
			} else {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					netType = NetworkState.WIFI;
				}

				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Mobile subtypes numbered up to NETWORK_TYPE_CDMA count as 2G, split off as
					// WAP when the extra info contains "wap", and higher subtypes count as 3G.
					// Types other than Wi-Fi and mobile leave netType null.
					if (info.getSubtype() <= TelephonyManager.NETWORK_TYPE_CDMA) {
						if (isWapConnection(info.getExtraInfo())) {
							netType = NetworkState.NET_2G_WAP;
						} else {
							netType = NetworkState.NET_2G;
						}
					} else {
						netType = NetworkState.NET_3G;
					}
				}
			}
		} catch (Exception e) {
			Log.e("jymall netstate error", String.valueOf(e.getMessage()));
		}

		// A null result, whether from no network, another type or a caught exception, becomes
		// UNAVAILABLE.
		if (netType == null) {
			netType = NetworkState.UNAVAILABLE;
		}

		if (netType == NetworkState.WIFI) {
			netType.setExtra("wifi");
		} else {
			// The extra is the fixed "wifi" for Wi-Fi; otherwise it is the connection's extra info
			// or subtype name, and with no info it is not set.
			if (info != null) {
				netType.setExtra(getExtra(info));
			}
		}
		String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		// A null or empty operator name is recorded as "unknown".
		if (name == null || name.length() == 0) {
			netType.setOperator("unknown");
		} else {
			netType.setOperator(name);
		}
		return netType;
	}

	private static String getExtra(NetworkInfo info) {
		String extra = info.getExtraInfo();
		if (extra == null) {
			extra = info.getSubtypeName();
		}
		return extra;
	}

	private static boolean isWapConnection(String info) {
		// Matching is case-sensitive, so "cmwap" matches but "CMWAP" does not.
		return info != null && info.contains("wap");
	}
	
	public static void openNetSettingPage(Context context) {
		Intent intent=new Intent(Settings.ACTION_SETTINGS);
		// NEW_TASK is needed to start an activity from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
