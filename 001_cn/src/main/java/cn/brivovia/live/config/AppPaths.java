/*
 * Builds the app's file paths and one server url. Most paths are the external storage root plus
 * getAppDirName, which is "/brightcast", or "/brightcasttest" when debugMode is on; getCrashDir
 * alone leaves out the storage root.
 */
package cn.brivovia.live.config;

import android.content.Context;
import android.os.Environment;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.LoginHelper;

import java.io.File;

public class AppPaths {

	public static String getPayNotifyUrl() {
		return AppConfig.url("http://api.brightcast.example/pay.notify");
	}
	
	public static String getExternalRootDir() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName();
	}

	public static String getLiveRootDir() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName();
	}
	
	public static String getCrashDir() {
		return getAppDirName() + "/crash";
	}

	public static String getFrescoCacheDir() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName() + "/frescoCache";
	}
	
	public static String getAvatarPath() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName() + "/avatar.jpg";
	}

	public static String getApkDownloadDir() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName() + "/apkDownload";
	}
	public static String getLiveConfigPath() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName() + "/BrightcastConfig.ini";
	}

	public static String getVersionConfigPath() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName() + "/VersionConfig.ini";
	}
	
	public static String getBizLogDir() {
		return Environment.getExternalStorageDirectory().getPath() + getAppDirName() + "/bizlog";
	}

	public static void deleteSecuritySo() {
		Context ctx = MyApplication.getInstance();
		try {
			// Application.onCreate runs before LaunchActivity saves the new guide version, so on
			// the first start after a change this check still sees it as changed.
			if (LoginHelper.isGuideVersionChanged(ctx)) {
				String filePath = ctx.getApplicationInfo().dataDir + "/files/libsecuritysdkx-2.6.22.so";
				File soFile = new File(filePath);
				if (soFile.exists()) {
					soFile.delete();
				}
			}
		} catch (Exception e) {
			// Don't care
		}
	}

	public static String getAppDirName() {
		// debugMode is false in AppConfig, so paths use "/brightcast".
		if (AppConfig.debugMode) {
			return "/brightcasttest";
		}
		return "/brightcast";
	}
	
	public static void clearApolloCache() {
		String cachePath = Environment.getExternalStorageDirectory().getPath()+"/apolloCache";
		File cacheFile = new File(cachePath);
		if(cacheFile.isDirectory()) {
			// Only direct children are deleted and the directory itself is kept; File.delete fails
			// quietly on a non-empty subdirectory, and list returns null on an I/O error.
			String[] children = cacheFile.list();
			if(children != null && children.length != 0) {
				for (int i = 0; i < children.length; i++) {
					File file = new File(cacheFile, children[i]);
					file.delete();
				}
			}
		}
		
	}
	
}
