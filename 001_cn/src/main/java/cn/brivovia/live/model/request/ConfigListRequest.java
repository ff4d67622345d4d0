/*
 * Fetches the configuration list, with both data and memory caching on. The request body describes
 * the platform level, channel and app version. The constructor keeps a Context that execute uses
 * to read those device details, while execute's own Context parameter goes only to executeRequest.
 * parseResult returns just the reply's list array as a JSON string.
 */
package cn.brivovia.live.model.request;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.PhoneInfoUtil;
import cn.brivovia.library.util.ScreenUtil;

import org.json.JSONObject;

public final class ConfigListRequest extends ApiRequestTask
{
	private final Context context;

	protected void configureRequest(Request request) {
		request.setRequestPath("/api/client/v1/ConfigClientApiController/getList");
		// 172800000 equals two days counted in milliseconds.
		request.setCacheTime(172800000);
		request.setDataCacheEnabled(true);
		request.setMemoryCacheEnabled(true);
	}

	public ConfigListRequest(Context context) {
		this.context = context;
	}

	public Bundle execute(Context context, Request request) {
		JSONObject root = new JSONObject();

		ScreenUtil.put(root, "fr", Build.VERSION.SDK_INT);
		// si and uuid both carry the getChannel value, and ve and ver both carry the version name.
		ScreenUtil.put(root, "si", DeviceInfo.getChannel(this.context));
		ScreenUtil.put(root, "ve", PhoneInfoUtil.getVersionName(this.context));
		ScreenUtil.put(root, "ver", PhoneInfoUtil.getVersionName(this.context));
		ScreenUtil.put(root, "uuid", DeviceInfo.getChannel(this.context));

		Bundle b = executeRequest(context, request, 8, root);
		return b;
	}

	protected Bundle parseResult(Result result) { if (!(result.checkResult())) {
		throw new cn.brivovia.library.network.datadroid.b.CustomRequestException(result.getStateMsg(), result.getStateCode());
	}

		Bundle b = new Bundle();
		JSONObject content = (JSONObject)result.getData();
		b.putLong("code", result.getStateCode());
		b.putString("msg", result.getStateMsg());
		// Only the list array is kept, and any other fields of the reply data are dropped.
		b.putString("key_bundle_result", ScreenUtil.getJSONArray(content, "list").toString());

		return b;
	}
}
