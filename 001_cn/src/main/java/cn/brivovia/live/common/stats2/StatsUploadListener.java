/*
 * Listener registered by StatsAdapter under "forced". On upload type 1 it records the total byte
 * size under a file taken from the library. On type 2, when lsParam.a() is true, it passes lsParam
 * a map with time, version, an empty channel, that size if known, and lsParam's upload-info
 * string.
 */
package cn.brivovia.live.common.stats2;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.util.DeviceInfo;

import com.wa.base.wa.o;
import com.wa.base.wa.p;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

class StatsUploadListener implements o {

	final StatsAdapter owner;

	/**
	 * Carries the size measured on a type 1 call into later type 2 calls; it stays 0 until then,
	 * and sv_filesize is left out.
	 */
	private long fileSize = 0;

	StatsUploadListener(StatsAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Sums file lengths recursively. A null or missing path gives 0, a plain file gives its own
	 * length, and a directory whose listing is null adds nothing. For example, files of 100 and
	 * 250 bytes plus a subdirectory holding 50 bytes total 400.
	 */
	private long dirSize(File dir) {
		long result = 0;
		if (null == dir || !dir.exists()) {
			return result;
		}
		if (dir.isDirectory()) {
			File[] chileds = dir.listFiles();
			if (chileds != null) {
				int len = chileds.length;
				for (int i = 0; i < len; i++) {
					result += dirSize(chileds[i]);
				}
			}
		} else {
			result = dir.length();
		}
		return result;
	}

	@Override
	public void a(int uploadType, String key, p lsParam) {

		String tmStr = owner.timeFormat
				.format(new Date(System.currentTimeMillis()));
		if (uploadType == 1) {
			File logHead = com.wa.base.wa.c.a.z();
			fileSize = dirSize(logHead);

		} else if (uploadType == 2) {
			if (lsParam.a()) {
				MyApplication ctx = MyApplication.getInstance();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("tm", tmStr);
				params.put("ver", DeviceInfo.readVersionName(ctx));
				params.put("channel", "");
				if (fileSize > 0) {
					params.put("sv_filesize", String.valueOf(fileSize));
				}
				String upInfo = lsParam.b();

				params.put("sv_upinfo", upInfo);
				lsParam.a(params);
			}
		}

	}
}
