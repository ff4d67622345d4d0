/*
 * Static helpers that read device, network, telephony and package facts from Android system
 * services through a Context, and keep small config values in files. getNetworkName builds on
 * getNetworkTypeCode, which builds on getConnectedNetworkInfo, and getNetworkDetail adds the APN
 * name to the result. The version name is cached in a static field after the first read.
 * readAssetConfigValue decodes the first line of a bundled asset and copies that encoded line to
 * the live config path, where readConfigFromFile later decodes it the same way. readStoredValue
 * and writeStoredValue keep one plain line at the version config path. Many methods catch
 * exceptions and return a fallback value.
 */
package cn.brivovia.live.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.security.M9EncryptTools;
import cn.brivovia.live.config.AppPaths;
import cn.uc.security.MessageDigest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceInfo {

	/**
	 * Null until the first getCachedVersionName call, then set once and never reset.
	 */
	private static String cachedVersionName;

	/**
	 * Codes returned by getNetworkTypeCode; any connection type other than mobile or Wi-Fi maps to
	 * 0.
	 */
	private static final int NETWORK_TYPE_UNKOWN = 0;
	private static final int NETWORK_TYPE_MOBILE = 1;
	private static final int NETWORK_TYPE_WIFI = 2;

	/**
	 * Classifies the connection found by getConnectedNetworkInfo; no connection (null) and other
	 * types such as ethernet both give NETWORK_TYPE_UNKOWN.
	 */
	public static int getNetworkTypeCode(Context context) {
		NetworkInfo netWorkInfo = getConnectedNetworkInfo(context);
		int networkType = NETWORK_TYPE_UNKOWN;
		if (netWorkInfo != null) {
			switch (netWorkInfo.getType()) {
				case ConnectivityManager.TYPE_MOBILE :
					networkType = NETWORK_TYPE_MOBILE;
					break;
				case ConnectivityManager.TYPE_WIFI :
					networkType = NETWORK_TYPE_WIFI;
					break;
			}
		}
		return networkType;
	}

	/**
	 * Wi-Fi returns "wifi" at once; otherwise the telephony radio type is bucketed, e.g. HSDPA
	 * gives "3G", and it is read even when no connection exists.
	 */
	public static String getNetworkName(Context context) {
		int networkType = getNetworkTypeCode(context);
		if (networkType == NETWORK_TYPE_WIFI) {
			return "wifi";
		}
		String netName = "UNKNOWN";
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int net_type = tManager.getNetworkType();
		switch (net_type) {
			case TelephonyManager.NETWORK_TYPE_GPRS :
			case TelephonyManager.NETWORK_TYPE_EDGE :
			case TelephonyManager.NETWORK_TYPE_CDMA :
			// The bare numbers match radio types by integer value; any code not listed lands in
			// default and yields "UNKNOWN".
			case 7 : // 1xRTT
			case 11 : // iDen
				netName = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS :
			case TelephonyManager.NETWORK_TYPE_EVDO_0 :
			case TelephonyManager.NETWORK_TYPE_EVDO_A :
			case TelephonyManager.NETWORK_TYPE_HSDPA :
			case TelephonyManager.NETWORK_TYPE_HSUPA :
			case TelephonyManager.NETWORK_TYPE_HSPA :
			case TelephonyManager.NETWORK_TYPE_EVDO_B :
			case 14 : // eHRPD
			case 15 : // HSPA+
				netName = "3G";
				break;
			case 13 : // LTE
				netName = "4G";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN :
			default :
				return "UNKNOWN";
		}
		return netName;
	}

	/**
	 * Prefers the active network, but if it is missing or not connected, scans every network and
	 * returns the first connected one; null when nothing is connected or the lookup throws.
	 */
	public static NetworkInfo getConnectedNetworkInfo(Context context) {
		NetworkInfo connectivityNetworkInfo = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return null;
			}
			connectivityNetworkInfo = manager.getActiveNetworkInfo();
			if (connectivityNetworkInfo == null || !connectivityNetworkInfo.isConnected()) {
				NetworkInfo[] info = manager.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i] != null && info[i].isConnected()) {
							return info[i];
						}
					}
				}
				// Reached only when the scan found nothing, so an active network that is not
				// connected is never returned.
				connectivityNetworkInfo = null;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			connectivityNetworkInfo = null;
		}

		return connectivityNetworkInfo;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getIpAddress2(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();
			int ip = wifiinfo.getIpAddress();
			// The int holds the address lowest byte first, so it is printed from the low byte up;
			// e.g. 0x0101A8C0 gives 192.168.1.1. Any exception gives null.
			return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getLine1Number();
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		try {
			deviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Empty string instead of null when the ID is unavailable or the permission is denied.
		return deviceId != null ? deviceId : "";
	}

	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imsi != null ? imsi : "";
	}

	/**
	 * The context is ignored; the value is the UUID from UserPrefs, created there if absent.
	 */
	public static String getChannel(Context context) {
		return UserPrefs.getInstance().getOrCreateUuid();
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// A null service or null connection info yields null rather than an exception.
			WifiInfo wifiinfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
			if (wifiinfo != null) {
				return wifiinfo.getMacAddress();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}

	public static String getCarrierName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A few fixed SIM operator codes map to display names; null or unmatched codes give
		// "unknow".
		String operator = telephonyManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return "中国移动";
			} else if (operator.equals("46001")) {
				return "中国联通";
			} else if (operator.equals("46003")) {
				return "中国电信";
			}
		}

		return "unknow";
	}

	public static String getCachedVersionName(Context context) {
		// Double-checked locking: the re-check inside the lock stops two threads from both reading
		// package info; the "1.0.0" fallback is cached too.
		if (cachedVersionName == null) {
			synchronized (DeviceInfo.class) {
				if (cachedVersionName == null) {
					cachedVersionName = readVersionName(context);
				}
			}
		}
		return cachedVersionName;
	}

	public static String readVersionName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback when the package lookup throws.
		return "1.0.0";
	}

	public static String readPackageName(Context context) {

		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.packageName;
		} catch (Exception exception) {
			Logger2.logError(exception);
		}
		return "";
	}

	public static String getAppName(Context context) {
		String appName = "";
		try {
			Context  applicationContext = context.getApplicationContext();
			PackageManager packageManager = applicationContext.getPackageManager();

			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			// Stays "" only when the package is not found; other exceptions propagate to the
			// caller.
			appName = (String) packageManager.getApplicationLabel(applicationInfo);

		} catch (PackageManager.NameNotFoundException e) {
			Logger2.logError(e);
		}
		return appName;

	}

	public static String getSdkVersion() {
		String sdkVersion = null;

		try {
			// SDK_INT as decimal text, e.g. 21 becomes "21".
			sdkVersion = "" + android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sdkVersion;
	}

	/**
	 * getImsi already turns missing values into ""; this wrapper adds a catch for other exceptions
	 * and returns null in that case.
	 */
	public static String getImsiSafe(Context context) {
		String imsi = null;
		try {
			imsi = getImsi(context);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return imsi;
	}

	public static String getImeiSafe(Context context) {
		String imei = null;
		try {
			imei = getImei(context);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return imei;
	}

	public static String getNetworkDetail(Context context) {
		String networkType = getNetworkName(context);
		// The APN suffix is added only when NetworkUtil reports a non-WAP network, e.g. "3G_"
		// followed by the APN name.
		if (!NetworkUtil.isWapNetwork(context)) {
			networkType += "_" + getApnName(context);
		}
		return networkType;
	}

	public static String getApnName(Context context) {
		String extraInfo = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any failure, including no mobile network info, leaves extraInfo null, which becomes
			// "UNKONW".
			extraInfo = cm.getNetworkInfo(cm.TYPE_MOBILE).getExtraInfo();
		} catch (Exception e) {
			Logger2.logError(e);
		}

		if (extraInfo == null) {
			extraInfo = "UNKONW";
		}
		return extraInfo;
	}

	/* 获取building信息 */
	public static String getBuildId() {
		String version = "";
		// Uses the application singleton, so no context parameter is needed.
		Context context = MyApplication.getInstance();
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = applicationInfo.metaData.getString("BUILD_ID");
			// Drops the first two characters and all spaces; on an exception the value reached so
			// far is returned, so a missing key gives null and a one-character value is returned
			// unchanged.
			version = version.substring(2);
			version = version.replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	public static String readAssetConfigValue(Context context) {
		String value = null;
		BufferedReader br = null;
		try {
			AssetManager mgr = context.getAssets();
			InputStream is = mgr.open("UCGameConfig.ini");
			br = new BufferedReader(new InputStreamReader(is));
			final String line = br.readLine();

			if (line != null) {
				// The line is Base64-decoded, decoded in place with the shared key, and the text
				// between the first 8 and last 2 bytes is split on '='; the second field is the
				// value, so "a=b=c" gives "b". A line without '=' throws and yields "unknown".
				byte[] src = Base64.decode(line, 0);
				MessageDigest.m9Decode(src, M9EncryptTools.key);
				String deBase64String = new String(src, 8, src.length - 10);
				String[] inputValue = deBase64String.split("=");
				value = inputValue[1];
				// Stores the still-encoded line so readConfigFromFile can recover the same value
				// later without the asset.
				writeConfigFile(line);
			}
		} catch (Exception e) {
			Logger2.logError(e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}

		return value == null ? "unknown" : value;
	}

	public static String readConfigFromFile(Context context) {

		String str_path = AppPaths.getLiveConfigPath();

		String value = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(str_path)));
			final String line = br.readLine();

			if (line != null) {
				byte[] src = Base64.decode(line, 0);
				MessageDigest.m9Decode(src, M9EncryptTools.key);
				// Same decoding as readAssetConfigValue; a missing file or malformed line gives ""
				// instead of "unknown".
				String deBase64String = new String(src, 8, src.length - 10);
				String[] inputValue = deBase64String.split("=");
				value = inputValue[1];
			}
		} catch (Exception e) {
			Logger2.logError(e);

		} finally {

			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					Logger2.logError(e);
				}

			}
		}
		return value == null ? "" : value;
	}

	/**
	 * 写入文件
	 */
	private static void writeConfigFile(String state) {
		String str_path = AppPaths.getLiveConfigPath();

		FileWriter fw = null;
		try {

			// Replaces the file's content with the single encoded line; failures are only logged.
			fw = new FileWriter(str_path);

			fw.write(state);
		} catch (Exception e) {
			Logger2.logError(e);

		} finally {
			try {
				if (null != fw)
					fw.close();
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}
	}

	public static String readStoredValue() {
		String state = null;

		String str_path = AppPaths.getVersionConfigPath();

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(str_path)));
			final String line = br.readLine();

			// Only the first line counts; an empty line or a missing file gives "".
			if (line != null && line.length() > 0) {
				state = line;
			}
		} catch (Exception e) {
			Logger2.logError(e);

		} finally {
			try {
				if (br != null)
					br.close();
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}
		return state == null ? "" : state;
	}

	public static void writeStoredValue(String state) {
		String str_path = AppPaths.getVersionConfigPath();

		FileWriter fw = null;
		try {
			File storedFile = new File(str_path);
			// The old file is removed before writing, and write failures are only logged, so the
			// caller cannot tell whether state was saved.
			if (storedFile.exists()) {
				try {
					storedFile.delete();
				} catch (Exception e) {
					Logger2.logError(e);
				}
			}
			fw = new FileWriter(str_path);

			fw.write(state);
		} catch (Exception e) {
			Logger2.logError(e);

		} finally {
			try {
				if (null != fw)
					fw.close();
			} catch (Exception e) {
				Logger2.logError(e);
			}
		}
	}

}
