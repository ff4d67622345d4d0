/*
 * Downloads the package named in the "url" extra on the IntentService worker thread, then opens
 * it.
 */
package cn.brivovia.live.business.update;

import android.app.IntentService;
import android.content.Intent;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.FileDownloader;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.config.AppPaths;

import java.io.File;

/**
 * 后台下载新版本安装包到 apkDownload 目录, 完成后打开安装
 */
public class AppUpgradeService extends IntentService {

	public AppUpgradeService() {
		super("AppUpgradeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		FileUtil.ensureDirectory(AppPaths.getApkDownloadDir());
		// The file name is the url's last path segment, so ".../app/live-2.apk" gives
		// "live-2.apk"; a url with no slash is used whole.
		File apk = new File(AppPaths.getApkDownloadDir(), url.substring(url.lastIndexOf('/') + 1));
		try {
			// open runs only after the download returns; any exception is logged and nothing is
			// opened.
			FileDownloader.download(AppConfig.url(url), apk, false, null);
			ApkOpener.open(this, apk);
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
}
