/*
 * Resolves the dimension names registered in StatsAdapter to current values from the application
 * context, UserPrefs and the clock. It also fills two name maps, one with the static names and
 * header keys and one with the dynamic names.
 */
package cn.brivovia.live.common.stats2;

import android.content.Context;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.util.DeviceInfo;

import com.wa.base.wa.q;

import java.util.Date;
import java.util.HashMap;

class StatsParamProvider extends q {

	final StatsAdapter owner;

	StatsParamProvider(StatsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public String a(String blockName) {
		Context context = MyApplication.getInstance();
		String value = null;
		// A name not listed here returns null, and "tplVer" always resolves to an empty string.
		if ("ver".equals(blockName)) {
			value = DeviceInfo.readVersionName(context);
		} else if ("channel".equals(blockName)) {
			value = UserPrefs.getInstance().getChannelId(
					MyApplication.getInstance());
		} else if ("tplVer".equals(blockName)) {
			value = "";
		} else if ("net".equals(blockName)) {
			value = DeviceInfo.getNetworkName(context);
		} else if ("tm".equals(blockName)) {
			long nowTime = System.currentTimeMillis();
			Date tm = new Date(nowTime);
			// Formats with the adapter's shared timeFormat, so "tm" has the same 19-character
			// layout as the times in StatsUploadListener.
			value = owner.timeFormat.format(tm);
		} else if ("ucid".equals(blockName)) {
			value = String.valueOf(UserPrefs.getInstance().getLoggedInUcid());
		} else if ("appName".equals(blockName)) {
			value = context.getPackageName();
		} else if ("appFlag".equals(blockName)) {
			value = context.getString(R.string.server_app_flag);
		}
		return value;
	}

	@Override
	public void a(HashMap<String, Integer> firstParams) {
		firstParams.put("imei", 1);
		firstParams.put("api", 1);
		firstParams.put("model", 1);
		firstParams.put("imsi", 1);
		firstParams.put("brand", 1);
		firstParams.put("mac", 1);
		firstParams.put("fr", 1);
		firstParams.put("mobileisp", 1);
		firstParams.put("ver", 1);
		firstParams.put("channel", 1);
		firstParams.put("tplVer", 1);
		firstParams.put("appName", 1);
		firstParams.put("appFlag", 1);
	}

	@Override
	public void b(HashMap<String, Integer> secondParams) {
		// Adds the same three names as StatsAdapter's dynamic dimension list.
		secondParams.put("tm", 1);
		secondParams.put("ucid", 1);
		secondParams.put("net", 1);
	}
}
