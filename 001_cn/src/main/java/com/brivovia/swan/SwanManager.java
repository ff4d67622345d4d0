/*
 * Wraps TaobaoRegister push calls and mirrors many of them as HTTP GET reports to a log server.
 * init should run first: it stores the appkey, channel id, security key and log server base URL in
 * the multi-process SharedPreferences file SwanSDK, then starts SecurityGuard initialization on a
 * background thread. Later calls read those values back: register uses the stored channel id,
 * every report uses the stored appkey and URL base, and setAlias saves the alias that removeAlias
 * later reports. Each report builds a request bean, turns it into query parameters, and only logs
 * whether the request succeeded.
 */
package com.brivovia.swan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.google.gson.reflect.TypeToken;
import com.brivovia.swan.bean.Result;
import com.brivovia.swan.bean.databean.AvailableTimeRequestDataBean;
import com.brivovia.swan.bean.databean.BindRequestDataBean;
import com.brivovia.swan.bean.databean.DisregisterRequestDataBean;
import com.brivovia.swan.bean.databean.MsgArriveRequestDataBean;
import com.brivovia.swan.bean.databean.MsgOpRequestDataBean;
import com.brivovia.swan.bean.databean.RegisterRequestDataBean;
import com.brivovia.swan.bean.databean.TagRequestDataBean;
import com.brivovia.swan.bean.databean.UnBindRequestDataBean;
import com.brivovia.swan.enums.SwanMode;
import com.brivovia.swan.http.callback.JsonCallBack;
import com.brivovia.swan.http.response.CommonResponse;
import com.brivovia.swan.util.AsyncHttpUtil;
import com.brivovia.swan.util.Logger;
import com.brivovia.swan.util.MapUtil;
import com.taobao.agoo.IBindAlias;
import com.taobao.agoo.TaobaoRegister;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.android.agoo.client.Mode;
import org.apache.http.Header;

public class SwanManager {

	/**
	 * Written by init; no method in this class reads it back.
	 */
	public static final String WSG_KEY = "wsg_key";
	private static final String CHANNELID = "channelId";
	private static final String APPKEY = "appkey";
	private static final String ALIAS = "alias";
	/**
	 * Holds the base URL; report appends a path to it, for example base plus
	 * "/report/device/register".
	 */
	public static final String LOG_SERVER_URL_KEY = "log_server_url";

	public static final String SHARE_PREFERENCE_NAME = "SwanSDK";

	private static final String DEFAULTALIAS = "";
	/**
	 * Used when init has not stored an appkey, so reports then carry appkey 0.
	 */
	private static final int DEFAUTAPPKY = 0;
	/**
	 * Used as the channel id for register when init has not stored one.
	 */
	private static final String DEFAULTCHANNELID = "swansdk";

	static final String TAG = SwanManager.class.getSimpleName();

	public static long getAppkey(Context context) {

		// MODE_MULTI_PROCESS asks Android to reload the file across processes, so values written
		// by init in one process can be read in another.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getLong(APPKEY, DEFAUTAPPKY);
	}

	public static String getChannelId(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getString(CHANNELID, DEFAULTCHANNELID);
	}

	public static void init(final Context context, long appkey, String channelId, String wsgKey, String logServerUrl) {

		try {

			Logger.debug(context, TAG, "Start to init SwanSDK, appkey=%d, channelId=%s.", appkey, channelId);

			// 1.Save init arguments into SharedPreferences.
			SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
			Editor editor = sharedPreferences.edit();
			editor.putLong(APPKEY, appkey);
			editor.putString(CHANNELID, channelId);
			editor.putString(WSG_KEY, wsgKey);
			editor.putString(LOG_SERVER_URL_KEY, logServerUrl);
			// commit writes synchronously, so the values are saved before the background
			// initialization starts and before any report reads them.
			editor.commit();

			// 2. Init SecurityGuard
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			executorService.execute(new Runnable() {

				@Override
				public void run() {

					try {

						int initResult = SecurityGuardManager.getInitializer().initialize(context);
						// A result of 0 is logged as success; any other value is logged as
						// failure.
						if (initResult == 0) {

							Logger.debug(context, TAG, "Success to init SwanSDK.");
						} else {

							Logger.error(TAG, "Failed to init SwanSDK.");
						}
					} catch (SecException e) {

						Logger.error(TAG, e, "Failed to init SwanSDK.");
					}
				}
			});
			// shutdown lets the queued task finish and then ends the thread; no further tasks are
			// accepted.
			executorService.shutdown();

		} catch (Exception e) {

			Logger.error(TAG, e, "Failed to init SwanSDK.");
		}
	}

	private static void report(final Context context, String path, Object params) {

		// 取得ServerUrl
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		String url = null;
		try {

			// The base URL comes from init; the path distinguishes the report type.
			url = sharedPreferences.getString(LOG_SERVER_URL_KEY, "") + path;
			HashMap<String, Object> queryParamsMap = MapUtil.entity2Map(params);
			// The anonymous TypeToken subclass keeps the generic type CommonResponse<Result>, so
			// JsonCallBack can parse the response into it.
			Type type = new TypeToken<CommonResponse<Result>>() {
			}.getType();
			// url is assigned inside the try, so a final copy is needed for the anonymous callback
			// to capture it.
			final String reportUrl = url;
			// The request is asynchronous and report returns at once; its outcome is only logged.
			AsyncHttpUtil.getJson(context, url, queryParamsMap, new JsonCallBack<Result>(type) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Result response) {

					Logger.debug(context, TAG, "Success to report to Swan-Log-Server, url=%s.", reportUrl);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
						Result errorResponse) {

					Logger.error(TAG, "Failed to report to Swan-Log-Server, url=%s.", reportUrl);
				}
			});

		} catch (Exception e) {

			Logger.error(TAG, e, "Failed to report to Swan-Log-Server, url=%s.", url);
		}
	}

	/**
	 * 设置允许接受推送的时间段。
	 * 
	 * @param context
	 * @param startHour
	 * @param startMinute
	 * @param endHour
	 * @param endMinute
	 */
	public static void setAvailableTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {

		// The push SDK is configured first and the window is then reported, even though the report
		// does not depend on the SDK call succeeding.
		TaobaoRegister.setAvailableTime(context, startHour, startMinute, endHour, endMinute);
		reportAvailableTime(context, startHour, startMinute, endHour, endMinute);
	}

	/** 上报Swan-Server推送接受时间 */
	public static void reportAvailableTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {

		// The registration id is read from the push SDK when the report is made, not from stored
		// preferences.
		String registrationId = getRegistrationId(context);
		long appkey = getAppkey(context);
		report(context, "/report/device/availableTime", new AvailableTimeRequestDataBean(appkey, registrationId, 
				startHour, startMinute, endHour, endMinute));
	}

	/** 上报Swan-Server注销成功 */
	public static void reportDisRegister(Context context, String registerId) {

		report(context, "/report/device/disregister", new DisregisterRequestDataBean(getAppkey(context), registerId));
	}

	/** 上报Swan-Server注册成功 */
	public static void reportRegister(Context context, String registerId) {

		report(context, "/report/device/register", new RegisterRequestDataBean(getAppkey(context), registerId));
	}

	/**
	 * 上报Swan-Server更新Tag成功
	 * 
	 * @param context
	 * @param tags 格式例如：小组,公会,打折.用逗号连接
	 */
	public static void reportUpdateTag(Context context, String tags) {

		report(context, "/report/device/tag", new TagRequestDataBean(getAppkey(context), 
				getRegistrationId(context), tags));
	}

	/** 上报Swan-Server消息到达状态信息 */
	public static void reportMsgArrive(Context context, long passbackSwan, int opStatus, String registerId) {

		report(context, "/report/msg/msgArrive", new MsgArriveRequestDataBean(getAppkey(context), passbackSwan, 
				opStatus, registerId));
	}

	/** 上报Swan-Server消息反馈信息 */
	public static void reportMsgOp(Context context, long passbackSwan, int opCode, Map<String, String> extraParams) {

		// A missing Job_Tag entry is sent as an empty string, so the bean never receives null.
		String jobTag = extraParams.get("Job_Tag");
		if (jobTag == null)
			jobTag = "";
		report(context, "/report/msg/msgOp", new MsgOpRequestDataBean(getAppkey(context), passbackSwan, opCode, 
				jobTag));
	}

	/** 上报Swan-Server设置Alias状态 */
	public static void reportSetAlias(Context context, String alias) {

		report(context, "/report/user/setAlias", new BindRequestDataBean(getAppkey(context), getRegistrationId(context), alias));
	}

	/** 上报Swan-Server移除Alias状态 */
	public static void reportRemoveAlias(Context context, String alias) {

		report(context, "/report/user/removeAlias", new UnBindRequestDataBean(getAppkey(context), getRegistrationId(context), alias));
	}

	/**
	 * 设置别名。
	 * 
	 * @param context
	 * @param alias 别名
	 * @param callback
	 */
	public static void setAlias(Context context, String alias, IBindAlias callback) {

		// The report is sent right after the request, without waiting for the callback result, and
		// the alias is saved so removeAlias can report it later.
		TaobaoRegister.setAlias(context, alias, callback);
		reportSetAlias(context, alias);

		// 保存Alias.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		sharedPreferences.edit().putString(ALIAS, alias).commit();
	}

	/** 取得DeviceToken对应的Alias */
	public static String getAlia(Context context) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getString(ALIAS, DEFAULTALIAS);
	}

	/**
	 * 移除别名。
	 * 
	 * @param context
	 * @param callback
	 */
	public static void removeAlias(Context context, IBindAlias callback) {

		TaobaoRegister.removeAlias(context, callback);
		// Reports the alias saved by the last setAlias, or the empty default if none was saved.
		reportRemoveAlias(context, getAlia(context));
	}

	public static boolean isRegistered(Context context) {

		return TaobaoRegister.isRegistered(context);
	}
	
	/**
	 * The same logDebug flag drives both this class's Logger and the push SDK's log setting.
	 */
	public static void setDebug(Context context, Boolean logDebug, Boolean agooDebug) {

		Logger.setIsLogDebug(context, logDebug);
		TaobaoRegister.setDebug(context, logDebug, agooDebug);
	}
	
	public static void register(Context context, String appKey, String appSecret) {

		// The channel id is the one stored by init, or "swansdk" if init has not run.
		TaobaoRegister.register(context, appKey, appSecret, getChannelId(context));
	}
	
	public static void unRegister(Context context) {

		TaobaoRegister.unregister(context);
	}
	
	public static void setMode(Context context, SwanMode mode) {

		// ONLINE and any other mode both map to Mode.TAOBAO.
		switch (mode) {
		case TEST:
			TaobaoRegister.setAgooMode(context, Mode.TEST);
			break;
		case PREVIEW:
			TaobaoRegister.setAgooMode(context, Mode.PREVIEW);
			break;
		case ONLINE:
			TaobaoRegister.setAgooMode(context, Mode.TAOBAO);
			break;
		default:
			TaobaoRegister.setAgooMode(context, Mode.TAOBAO);

		}
	}
	
	public static String getRegistrationId(Context context) {

		return TaobaoRegister.getRegistrationId(context);
	}
	
	public static void updateTag(Context context, Set<String> tagSet) {

		TaobaoRegister.updateTag(context, tagSet);
		// The report is sent only for a non-empty set; the SDK call above is made in every case.
		if (tagSet != null && tagSet.iterator() != null && tagSet.iterator().hasNext()) {

			StringBuilder sb = new StringBuilder();

			Iterator<String> iterator = tagSet.iterator();
			while (iterator.hasNext()) {

				String tag = iterator.next();
				sb.append(tag + ",");
			}

			// Every tag is followed by a comma, so the last character is dropped; for example,
			// tags a and b give "a,b," and then "a,b", in the set's iteration order.
			String tags = sb.toString().substring(0, sb.toString().length() - 1);
			reportUpdateTag(context, tags);
		}
	}
}
