/*
 * Checks the stored server version against the app's own, starts the download service, and opens a
 * downloaded package in the system installer.
 */
package cn.brivovia.live.business.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.TextUtil;

import java.io.File;

/**
 * 新版本判断, 下载与安装包的打开
 */
public class ApkOpener {

	/** 服务端配置的版本高于当前版本 */
	public static boolean isUpdateAvailable() {
		try {
			// Only a positive comparison answers true; with no saved upgrade config the store
			// answers "0.0.0", and any exception answers false.
			return TextUtil.compareVersion(UpdateConfigStore.getInstance().getVersionName(),
					DeviceInfo.getCachedVersionName(MyApplication.getInstance())) > 0;
		} catch (Exception e) {
			Logger2.logException(e);
			return false;
		}
	}

	/** 后台下载安装包 */
	public static void startDownload(Context context, String downloadUrl) {
		Intent intent = new Intent(context, AppUpgradeService.class);
		intent.putExtra("url", downloadUrl);
		context.startService(intent);
	}

	/** 打开安装包进行安装 */
	static void open(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because AppUpgradeService passes itself, which is not an activity
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
