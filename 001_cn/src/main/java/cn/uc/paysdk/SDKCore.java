/*
 * Static entry point of a payment SDK whose working modules come from DexLoader as IDispatcher
 * objects chosen by a Commands value. initSDK checks the Intent extras and sets up CommonVars. It
 * then moves to a worker thread to apply any downloaded upgrade, runs the CheckAndDownload module
 * if one exists, and ends in initCore. initCore runs InitSdk, copies the returned ids into
 * CommonVars and starts SDKService. pay checks its own extras and hands them to the Pay module,
 * and exitSDK runs ExitSdk and stops the service. State is shared through static CommonVars fields
 * and sUpgradeCtrl.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.face.Commands;
import cn.uc.paysdk.face.IDispatcher;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.service.SDKService;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.SDKLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 核心入口
 * 
 * 1.动态库加载初始化 registerEnvironment 2.SDK初始化 initSDK 3.调用支付 pay 4.退出游戏时调用 exitSDK
 * 
 */
public class SDKCore {

	private static final String TAG = "SDKCore";
	/**
	 * Created lazily on initSDK's worker thread with the first Activity passed in, then reused by
	 * later initSDK calls and by the upgrade success callback.
	 */
	static SDKUpgradeCtrl sUpgradeCtrl = null;

	/**
	 * 参数按 (key, 名称, 失败标记) 三个一组检查,返回第一个为空的参数名称,全部有效时返回 null
	 */
	private static String checkInvalidParams(Intent intent, String id,
			String... params) {
		// Leftover entries beyond a multiple of three are ignored; initSDK passes 12 strings, so 4
		// triples are checked in order and checking stops at the first bad one.
		for (int i = 0; i < params.length / 3; i++) {
			String key = params[i * 3];
			String name = params[i * 3 + 1];
			String error = params[i * 3 + 2];
			// A missing key and an empty string value are treated the same: the triple's failure
			// tag is logged under id and its display name is returned.
			if (!intent.hasExtra(key)) {
				Logger.markFail(id, error);
				return name;
			}
			String value = intent.getStringExtra(key);
			if (TextUtils.isEmpty(value)) {
				Logger.markFail(id, error);
				return name;
			}

			SDKLog.d(TAG, "检查参数是否为空->" + "key:" + key + " name:" + name);
		}

		return null;
	}

	/**
	 * 退出SDK
	 */
	public static void exitSDK(Activity context) {
		// Nothing happens while CommonVars.context is null; the service stopped here is the one
		// initCore starts on success.
		if (CommonVars.context != null) {
			IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
					Commands.ExitSdk);
			try {
				if (dispatcher != null) {
					// ExitSdk gets no extras, context or listener; if the dispatcher is missing
					// the service is still stopped, but an exception from invoke skips stopService
					// and is only printed.
					dispatcher.invoke(Commands.ExitSdk, null, null, null);
				}
				// 停止服务
				Intent intent = new Intent(CommonVars.context, SDKService.class);
				CommonVars.context.stopService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化核心
	 */
	static void initCore(final Activity activity, final Bundle extras,
			final SDKCallbackListener listener) {
		// Reached only from initSDK's worker thread, after any upgrade step has finished or
		// failed.
		try {
			SdkListener.getSdkListener().init(activity);
			IDispatcher dispatcher = DexLoader.getInstance().getDispatcher(
					Commands.InitSdk);
			if (dispatcher == null) {
				SDKLog.e(TAG, 5012, "获取不到初始化函数!");
				notifyInitErrorResponse(listener, new SDKError("获取不到初始化函数!"));
			} else {
				SDKLog.d(TAG, "开始调用初始化接口");
				dispatcher
						.invoke(Commands.InitSdk, extras, activity,
								new SDKCallbackListener() {
									@Override
									public void onErrorResponse(SDKError err) {
										notifyInitErrorResponse(listener, err);
									}

									@Override
									public void onSuccessful(int successType,
											Response res) {
										// When res is null the earlier CommonVars values are kept
										// and the caller still gets onSuccessful with a null
										// response.
										InitResponse initResponse = (InitResponse) res;
										if (initResponse != null) {
											CommonVars.runTimeUser_id = initResponse.userId;
											CommonVars.card_id = initResponse.lt_cardId;
											CommonVars.cmgame_id = initResponse.lt_cmgameId;
											CommonVars.lt_userId = initResponse.lt_userId;
											CommonVars.lt_exData = initResponse.lt_exData;
											CommonVars.timestamp = initResponse.timestamp;
										}
										if (CommonVars.isDebug()) {
											SDKLog.d(TAG, "初始化成功->"
													+ CommonVars.runTimeUser_id);
										}
										// 启动服务
										Intent intent = new Intent(
												CommonVars.context,
												SDKService.class);
										// Needs CommonVars.context to be non-null at this point.
										CommonVars.context
												.startService(intent);
										SdkListener.getSdkListener()
												.onInitSuccess();
										listener.onSuccessful(successType,
												initResponse);
										// Success ends the "init" mark with 1000, while every
										// failure through notifyInitErrorResponse ends it with 0.
										Logger.markEnd("init", 1000);
									}
								});
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyInitErrorResponse(listener, new SDKError("初始化核心失败!"));
		}
	}

	/**
	 * 激活MM
	 */
	private static void initMM(Application application) {
		try {
			// Any failure during reflection, including the class not being present, is caught as
			// Throwable and only logged, so registerEnvironment carries on.
			Class<?> kclass = Class.forName("com.secneo.sdkp.DexHelper");
			Method install = kclass.getMethod("install", Application.class,
					String.class);
			if (install != null) {
				install.invoke(kclass, application,
						"mmbilling.3.1.8.jar.protected.jar");
			} else {
				SDKLog.d(TAG, "DexHelper.install反射调用失败!");
			}

		} catch (Throwable e) {
			SDKLog.d(TAG, "加载移动mmbilling.3.1.8.jar.protected.jar失败!");
		}
	}

	/**
	 * 初始化函数(全部参数都放在data的extras里传入)
	 * 
	 * @param activity
	 *            上下文对象
	 * @param data
	 *            包装参数
	 * @param listener
	 *            初始化结果回调
	 * @throws SDKError 回调监听为空时抛出
	 */
	public static void initSDK(final Activity activity,
			final Intent data, final SDKCallbackListener listener) throws SDKError {
		// Only a null listener throws; every other bad input is reported through the listener, for
		// example a missing Intent gives code 4096.
		if (listener == null) {
			throw new SDKError("初始化回调监听为空!");
		}
		if (activity == null) {
			listener.onErrorResponse(new SDKError("初始化上下文对象为空!"));
		} else if (data == null) {
			listener.onErrorResponse(new SDKError("初始化Intent对象为空!",
					4096));
		} else {
			final Bundle extras = data.getExtras();
			// The four required extras are channel_id, game_id, user_id and game_sdk_ver; the
			// first one that is missing or empty is named in the 4096 error.
			String errorParam = checkInvalidParams(data, "init", "channel_id",
					"渠道标识", "param.channel_id_empty", "game_id", "游戏标识",
					"param.game_id_empty", "user_id", "用户标识",
					"param.user_id_empty", "game_sdk_ver", "游戏SDK版本名称",
					"param.game_sdk_ver_empty");
			if (errorParam != null) {
				SDKLog.w(TAG, 5009, "参数为空!->" + errorParam);
				listener.onErrorResponse(new SDKError(errorParam + " 为空",
						4096));
			} else {
				// An error here is reported on the caller's thread, before any worker thread is
				// started.
				SDKError error = CommonVars.initVars(activity, extras);
				if (error != null) {
					Logger.markFail("init", "pay_png_error");
					listener.onErrorResponse(error);// 初始化图片错误
				} else {
					Logger.init("shell_logs");
					// Everything below runs on a new thread, so later results reach the listener
					// from that thread or from the dispatcher, not from the caller's thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (sUpgradeCtrl == null) {
								sUpgradeCtrl = new SDKUpgradeCtrl(activity);
							}
							// checkDownloaded and DexLoader.destroy both run before creator() is
							// queried on the instance obtained afterwards.
							sUpgradeCtrl.checkDownloaded();// 检查是否有下载下来的最新升级包
							DexLoader.destroy();
							// Without a creator the init fails here and initCore is never called.
							if (DexLoader.getInstance().creator() == null) {
								SDKLog.w(TAG, 5008,
										"加载检查升级模块失败!");
								notifyInitErrorResponse(
										listener,
										new SDKError("加载检查升级模块失败!"));
							} else {
								IDispatcher dispatcher = DexLoader
										.getInstance().getDispatcher(
												Commands.CheckAndDownload);
								// A missing upgrade module is not fatal; init goes straight to
								// initCore with the modules already loaded.
								if (dispatcher == null) {
									SDKLog.w(TAG, 5007,
											"获取检查升级模块失败");
									SDKCore.initCore(activity, extras, listener);
								} else {
									SDKLog.d(TAG, "开始调用检查升级接口：CheckAndDownload");
									dispatcher
											.invoke(Commands.CheckAndDownload,
													extras, activity,
													new SDKCallbackListener() {
														@Override
														public void onErrorResponse(
																SDKError err) {
															// An upgrade error is also not fatal and falls
															// through to a normal init.
															initCore(activity,
																	extras,
																	listener);
														}

														@Override
														public void onSuccessful(
																int status,
																Response res) {
															SDKLog.d(TAG,
																	"检查升级成功!");
															Logger.markSuccess("upgrade");
															// Only status 1 reloads: the downloaded package is
															// checked again and DexLoader.init must succeed with
															// a creator before initCore runs; any other status
															// inits with the current modules.
															if (status == 1) {
																sUpgradeCtrl
																		.checkDownloaded();
																if (DexLoader
																		.getInstance()
																		.init()
																		&& DexLoader
																				.getInstance()
																				.creator() != null) {
																	SDKCore.initCore(
																			activity,
																			extras,
																			listener);
																} else {
																	notifyInitErrorResponse(
																			listener,
																			new SDKError(
																					"加载核心模块失败!"));
																}
															} else {
																SDKCore.initCore(
																		activity,
																		extras,
																		listener);
															}
														}

													});
								}
							}
						}
					}).start();
				}
			}
		}
	}

	/**
	 * All init failures pass through here so the "init" mark is closed with 0 before the listener
	 * is told.
	 */
	static void notifyInitErrorResponse(SDKCallbackListener listener,
			SDKError err) {
		Logger.markEnd("init", 0);
		listener.onErrorResponse(err);
	}

	/**
	 * 调用支付接口
	 * 
	 * @param context
	 *            上下文对象
	 * @param data
	 *            包装参数
	 * @param callBack
	 *            支付结果回调
	 * @throws SDKError 回调监听为空时抛出
	 */
	public static void pay(Activity context, Intent data,
			SDKCallbackListener callBack) throws SDKError {
		// Error codes: 4100 null callback (thrown), 4101 null context, 4102 null Intent, 4103 no
		// extras, 4096 empty parameter, 4097 no Pay module.
		if (callBack == null) {
			throw new SDKError("callBack is null", 4100);
		}
		if (context == null) {
			callBack.onErrorResponse(new SDKError("context is null",
					4101));
		} else if (data == null) {
			callBack.onErrorResponse(new SDKError("intent is null",
					4102));
		} else {
			Bundle extras = data.getExtras();
			if (extras == null) {
				callBack.onErrorResponse(new SDKError("params is null",
						4103));
			} else {
				// For example, order_amount present but set to "" returns 金额, so the callback gets
				// "金额 为空" with code 4096.
				String errorParam = checkInvalidParams(data, "pay.start",
						"product_name", "商品名称",
						"param.product_name_empty", "order_amount", "金额",
						"param.amount_empty", "app_name", "应用名称",
						"param.app_name_empty");
				if (errorParam != null) {
					SDKLog.w(TAG, 5005, "支付参数为空!->"
							+ errorParam);
					callBack.onErrorResponse(new SDKError(errorParam + " 为空",
							4096));
				} else {
					// Overwrites the shared context that exitSDK and initCore's service start also
					// use, so it ends up as the Activity from the latest pay call.
					CommonVars.context = context;
					IDispatcher dispatcher = DexLoader.getInstance()
							.getDispatcher(Commands.Pay);
					if (dispatcher == null) {
						Logger.markFail("pay.start", "module.not_exist");
						SDKLog.e(TAG, 5011, "未初始化或者动态加载失败!");
						callBack.onErrorResponse(new SDKError("SDK未初始化成功!",
								4097));
					} else {
						// The caller's listener is passed on directly, so pay results are not
						// wrapped or logged here.
						dispatcher.invoke(Commands.Pay, extras, context,
								callBack);
					}
				}
			}
		}
	}

	/**
	 * 动态加载初始化
	 * 
	 * @param application
	 *            应用对象
	 */
	public static void registerEnvironment(Application application) {

		SDKLog.d(TAG, "registerEnvironment start ...");

		// The three setup steps are guarded separately, so failure in one only logs a code and the
		// later steps still run.
		try {
			SDKLog.d(TAG, "联通初始化开始 ...");
			Class<?> kclass = Class.forName("com.unicom.dcLoader.Utils");
			Method getInstances = kclass.getMethod("getInstances");
			if (getInstances == null) {
				SDKLog.d(TAG, 5000, "找不到单例入口函数!");
				return;
			}
			Object invokeIns = getInstances.invoke(kclass);
			if (invokeIns == null) {
				SDKLog.d(TAG, 5001, "初始单例失败!");
				return;
			}

			Class<?> proxyKlass = Class
					.forName("com.unicom.dcLoader.Utils$UnipayPayResultListener");
			Method initSDK = invokeIns.getClass().getMethod("initSDK",
					Context.class, proxyKlass);
			if (initSDK == null) {
				SDKLog.d(TAG, 5002, "找不到initSDK函数!");
				return;
			}
			Class<?>[] interfaces = new Class[] { proxyKlass };
			// A dynamic proxy stands in for the nested listener interface so initSDK can be called
			// without compiling against that class.
			Object proxyObj = Proxy.newProxyInstance(
					proxyKlass.getClassLoader(), interfaces,
					new ProxyOnUnipayPayResultListener());
			initSDK.invoke(invokeIns, application, proxyObj);

		} catch (Throwable e) {
			SDKLog.d(TAG, 5003, "registerEnvironment函数调用失败!");
		}

		SDKLog.d(TAG, "MM初始化开始 ...");
		initMM(application);

		SDKLog.d(TAG, "基地初始化开始 ...");

		try {
			// On Android this looks for libmegjb.so in the app's native library path.
			System.loadLibrary("megjb");
		} catch (Throwable e) {
			SDKLog.d(TAG, 5004, "加载南京基地libmegjb.so失败!");
		}

		SDKLog.d(TAG, "registerEnvironment end ...");
	}

	/**
	 * 设置Debug模式
	 * 
	 * @param debug
	 *            是否开启调试模式
	 */
	public static void setDebugMode(boolean debug) {
		// A static flag, so it applies to every later call in the process.
		CommonVars.debugMode = debug;
	}

	/**
	 * 联通支付结果监听的动态代理
	 */
	static class ProxyOnUnipayPayResultListener implements InvocationHandler {
		/**
		 * Answers every call on the proxy with null, so results sent to this listener are not
		 * acted on.
		 */
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			return null;
		}
	}

}
