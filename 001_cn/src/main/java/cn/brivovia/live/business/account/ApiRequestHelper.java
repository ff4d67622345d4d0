/*
 * Turns a parameter map into a request body. The map becomes the "data" member of a JSON envelope
 * that also carries a millisecond "id" and a "client" block of device fields. buildRequestBytes
 * calls buildParams and buildDeviceInfo, logs the envelope, encodes it as UTF-8 and optionally
 * passes the bytes through M9EncryptTools.encrypt. The device fields are read through the
 * MyApplication singleton, so it must exist before any call.
 */
package cn.brivovia.live.business.account;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.security.M9EncryptTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestHelper {

	public static byte[] buildRequestBytes(Map<String, Object> params,
			boolean isEncrypt) throws UnsupportedEncodingException, JSONException {
		byte[] bytes = null;
		JSONObject object = new JSONObject();
		// The id is the current epoch time in milliseconds, so two envelopes built in the same
		// millisecond carry the same id.
		object.put("id", System.currentTimeMillis());
		object.put("client", buildDeviceInfo());
		object.put("data", buildParams(params));

		Logger2.log(object.toString());
		// 生成 byte array
		byte[] rawBytes = object.toString().getBytes("UTF-8");
		// 加密 if non-null
		if (isEncrypt) {
			if (rawBytes != null) {
				bytes = M9EncryptTools.encrypt(rawBytes);
			}
		} else {
			// With isEncrypt false the UTF-8 bytes are returned exactly as logged.
			bytes = rawBytes;
		}
		return bytes;
	}

	public static JSONObject buildParams(Map<String, Object> params) throws JSONException {
		JSONObject obj = new JSONObject();

		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			// Each element of a list value is cast to JSONObject and copied into a new list. An
			// empty list leaves objs null and becomes an empty JSONArray.
			if (value instanceof List<?>) {
				// 转为list的JSONObject
				List<JSONObject> objs = null;
				for (Object temp : (List<?>) value) {
					if (objs == null) {
						objs = new ArrayList<JSONObject>(
								((List<?>) value).size());
					}
					JSONObject tempObj = (JSONObject) temp;
					objs.add(tempObj);
				}

				if (objs == null || objs.isEmpty()) {
					JSONArray arr = new JSONArray((List<?>) value);
					obj.put(entry.getKey(), arr);
				} else {
					JSONArray arr = new JSONArray(objs);
					obj.put(entry.getKey(), arr);
				}
			} else {
				// Other values go in as they are; with org.json a null value removes the key
				// rather than storing it.
				obj.put(entry.getKey(), value);
			}
		}
		return obj;
	}

	public static JSONObject buildDeviceInfo() throws JSONException {
		JSONObject objClient = new JSONObject();
		objClient.put("appId", String.valueOf(194));
		objClient.put("os", "android");
		// The "ex" field packs the device facts into one pipe-separated key:value string, and
		// resX, resY and orient are always sent empty.
		objClient.put(
				"ex",
				"imei:"
						+ DeviceInfo.getImeiSafe(MyApplication.getInstance()
								.getApplicationContext()) + "|imsi:"
						+ DeviceInfo.getImsi(MyApplication.getInstance()
								.getApplicationContext()) + "|model:"
						+ DeviceInfo.getDeviceModel() + "|net:"
						+ DeviceInfo.getNetworkDetail(MyApplication
								.getInstance().getApplicationContext())
						+ "|mobi:"
						+ DeviceInfo.getPhoneNumber(MyApplication.getInstance()
								.getApplicationContext()) + "|resX:|resY:"
						+ "|mac:"
						+ DeviceInfo.getMacAddress(MyApplication.getInstance()
								.getApplicationContext()) + "|orient:");
		objClient.put("fr", DeviceInfo.getSdkVersion());
		objClient.put("ve", DeviceInfo.getCachedVersionName(MyApplication
				.getInstance().getApplicationContext()));
		objClient.put("si", DeviceInfo.getChannel(MyApplication.getInstance()
				.getApplicationContext()));
		return objClient;
	}
}
