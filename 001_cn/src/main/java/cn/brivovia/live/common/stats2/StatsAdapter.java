/*
 * Overrides the stats library base class with this app's hooks. At startup it registers event
 * names and the static and dynamic dimension names with WaEntry, plugs in StatsParamProvider and
 * StatsUploadListener, and sets an app key. Other overrides save and load log bytes on disk and
 * keep three long counters both in static fields and in WaPrefs. The rest report Wi-Fi state, the
 * log directory, the channel, the server address and a device header, and post upload bodies over
 * HTTP with 5-second timeouts.
 */
package cn.brivovia.live.common.stats2;

import android.os.Build;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.config.AppPaths;

import com.wa.base.wa.WaEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class StatsAdapter extends com.wa.base.wa.a.a {

	/**
	 * The three cached counters mirror values persisted through WaPrefs; a value of zero or less
	 * means not loaded yet, so the matching getter reads the preference again.
	 */
	private static long cachedForegroundTime = 0;

	private static long cachedRealTime = 0;

	private static long cachedQuota = 0;

	private static long cachedUnused = 0;

	/**
	 * Shared with StatsParamProvider and StatsUploadListener to stamp times in the default locale
	 * and time zone; this pattern always yields 19 characters.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void a() {

		WaEntry.a("YOUR_WA_APP_KEY");

		WaEntry.a("pageview", new com.wa.base.wa.c.a(1));
		WaEntry.a("ctUserBe", new com.wa.base.wa.c.a(1));
		WaEntry.a("videoPlay", new com.wa.base.wa.c.a(1));
		WaEntry.a("danmu", new com.wa.base.wa.c.a(1));
		WaEntry.a("app_crash", new com.wa.base.wa.c.a(1));
		// StatsParamProvider.a resolves each of these names to a current value. Its two
		// map-filling methods list the static names, together with the device header keys, and
		// then the dynamic ones.
		String[] staticDims = { "ver", "channel", "tplVer", "appName", "appFlag" };
		String[] dynamicDims = { "net", "tm", "ucid" };
		String[] extraDims = new String[0];
		WaEntry.a(staticDims, dynamicDims, WaEntry.AggTmCfg.END, extraDims);
		WaEntry.a(new StatsParamProvider(this));
		WaEntry.a("forced", new StatsUploadListener(this));
	}

	/**
	 * Overwrites the file with data in one write. It returns true only if the write did not throw,
	 * and false without opening the file when data is null. Errors from close are ignored, so they
	 * do not change a true result.
	 */
	@Override
	public boolean a(byte[] data, File file) {
		boolean isOk = false;

		if (data != null) {
			FileOutputStream fos = null;
			try{
				fos = new FileOutputStream(file);
				fos.write(data);
				isOk = true;
			} catch (Exception e) {
				Logger2.error(e);
			} finally {
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			Logger2.warn("WaLogApplicationImplencodeData2File param data == null");
		}
		return isOk;
	}

	@Override
	public byte[] a(File file) {
		FileInputStream fis = null;
		byte[] data = null;
		try {
			data = new byte[(int) file.length()];
			fis = new FileInputStream(file);
			fis.read(data);
		} catch (Exception e) {
			Logger2.error(e);
		} finally {
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					Logger2.error(e);
				}
			}
		}
		return data;
	}

	@Override
	public byte[] a(byte[] input) {
		byte[] data = input;
		if (data == null) {
			Logger2.warn("WaLogApplicationImplencodeForUploading param data == null");
		}
		return data;
	}

	@Override
	public String b() {
		return null;
	}

	@Override
	public long c() {

		// A saved 0, which is also WaPrefs' default when nothing is saved, keeps the cache at 0,
		// so each call reads the preference again until a positive value is set.
		if (cachedForegroundTime <= 0) {
			cachedForegroundTime = WaPrefs.getInstance().getForegroundTime();
		}
		return cachedForegroundTime;
	}

	@Override
	public void a(long foregroundTime) {
		// The cache is updated first, then the value is persisted through PreferenceStore.setLong,
		// which uses apply() on API 9 and later, so the disk write may finish after this returns.
		cachedForegroundTime = foregroundTime;
		WaPrefs.getInstance().setForegroundTime(foregroundTime);

	}

	@Override
	public long d() {

		if (cachedRealTime <= 0) {
			cachedRealTime = WaPrefs.getInstance().getRealTime();
		}
		return cachedRealTime;
	}

	@Override
	public void b(long realTime) {
		cachedRealTime = realTime;
		WaPrefs.getInstance().setRealTime(realTime);
	}

	@Override
	public long e() {

		if (cachedQuota <= 0) {
			cachedQuota = WaPrefs.getInstance().getQuota();
		}
		return cachedQuota;
	}

	@Override
	public void c(long quota) {
		cachedQuota = quota;
		WaPrefs.getInstance().setQuota(quota);
	}

	@Override
	public void a(String message) {
		Logger2.debug("WaLogApplicationImplassertFail:" + message);
	}

	@Override
	public boolean f() {
		return NetworkUtil.isWifi(MyApplication.getInstance());

	}

	@Override
	public boolean g() {
		// g() is the negation of f(), so for any isWifi result exactly one of the two is true.
		return !NetworkUtil.isWifi(MyApplication.getInstance());
	}

	@Override
	public String h() {

		String dir = AppPaths.getLiveRootDir();
		FileUtil.ensureDirectory(dir);
		return dir;

	}

	@Override
	public String i() {
		return DeviceInfo.getChannel(MyApplication.getInstance());
	}

	@Override
	public String[] j() {
		Logger2.debug("WaLogApplicationImplgetWaServerUrls");
		// Returns a single-element array; the address is passed through AppConfig.url first.
		return new String[] { cn.brivovia.live.config.AppConfig.url("https://log.example/collect?uc_param_str=") };
	}

	@Override
	public HashMap<String, String> k() {
		Logger2.debug("WaLogApplicationImplgetPublicHead");
		MyApplication app = MyApplication.getInstance();

		// Only model and imsi are URL-encoded, using the platform default encoding; imei, brand,
		// mac and carrier name go in as returned.
		HashMap<String, String> publicHead = new HashMap<String, String>();
		publicHead.put("imei", DeviceInfo.getImeiSafe(app));
		publicHead.put("api", String.valueOf(Build.VERSION.SDK_INT));
		publicHead.put("model", URLEncoder.encode(android.os.Build.MODEL));
		publicHead.put("brand", android.os.Build.BRAND);
		publicHead.put("mac", DeviceInfo.getMacAddress(app));
		publicHead.put("imsi", URLEncoder.encode(DeviceInfo.getImsiSafe(app)));
		publicHead.put("fr", "android");
		publicHead.put("mobileisp", DeviceInfo.getCarrierName(app));
		return publicHead;
	}

	@Override
	public com.wa.base.wa.a.b a(String bodyUrl, byte[] bodyData) {
		com.wa.base.wa.a.b result = null;
		Logger2.debug("WaLogApplicationImpl" + String.format(
				"uploadlog - pid-----------------:%d,tid:%d,url:%s",
				android.os.Process.myPid(), android.os.Process.myTid(), bodyUrl));
		result = new com.wa.base.wa.a.b();
		ByteArrayOutputStream outStream = null;
		InputStream inStream = null;
		HttpClient client = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);
			client = new DefaultHttpClient(httpParams);
			HttpPost post = new HttpPost();
			post.setURI(new URI(bodyUrl));
			ByteArrayEntity postData = new ByteArrayEntity(bodyData);
			post.setEntity(postData);

			HttpResponse response = client.execute(post);

			if (response != null) {
				result.d = bodyData.length;
				int statusCode = response.getStatusLine().getStatusCode();
				result.b = statusCode;
				Logger2.debug("WaLogApplicationImpluploadlog -  statusCode:"
						+ statusCode);

				// Other status codes return with the status and length set and no response bytes.
				if (statusCode == 200) {
					outStream = new ByteArrayOutputStream();
					inStream = response.getEntity().getContent();
					byte[] readbuf = new byte[1024];
					int readLen = 0;
					// Reads in 1024-byte chunks until read returns -1; a zero-length read just
					// loops again.
					while ((readLen = inStream.read(readbuf)) >= 0) {
						outStream.write(readbuf, 0, readLen);
					}
					result.c = outStream.toByteArray();
				}
			} else {
				Logger2.warn("WaLogApplicationImplresponse == null");
				// 没有响应时不返回结果对象
				return null;
			}
		} catch (Exception e) {
			// An error thrown after the status was stored, such as a failed body read on a 200,
			// leaves the status and length in place next to the exception.
			result.a = e;

			Logger2.warn(
					"WaLogApplicationImpluploadlog msg:%s  ,cause:%s",
					e.getMessage(), e.getCause());
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					Logger2.error(e);
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					Logger2.error(e);
				}
			}
			if (client != null) {
				// Shutting down the connection manager releases this client's connections; nothing
				// is pooled between uploads because each call makes its own client.
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}
}
