/*
 * Static helpers for the live module. openLiveUrl turns a live URL into an EventCenter message.
 * requireLogin and checkLogin run code only once the user is logged in. showRechargeDialog shows
 * the no-beans confirmation, and isListAtTop tests whether a RecyclerView is scrolled to its top.
 * openLiveUrl and the recharge button both end in EventCenter messages, while requireLogin either
 * calls back at once or hands a LoginRequestTask to AccountHelper.
 */
package cn.brivovia.live;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.account.login.params.LoginParams;
import cn.brivovia.gamemanager.startup.init.loader.UserInfoLoader;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.view.widget.EffectDialog;

import java.util.Set;

public final class LiveHelper {

	/**
	 * Open the url in the live module.
	 * 
	 * The host (or the path for http urls) and the query parameters are
	 * dispatched through the EventCenter.
	 * 
	 * @param url the live url
	 */
	public static void openLiveUrl(String url) {
		// Only these two prefixes are parsed; any other URL is logged as a warning and sends
		// nothing.
		if (url.startsWith("http://localhost.live.example") || url.startsWith("applive://")) {
			url = url.replace("\\u003d", "=");
			try {
				Uri u = Uri.parse(url);
				String host = u.getHost();
				
				if (url.startsWith("http://localhost.live.example")) {
					// For the http form the message name comes from the path without its leading
					// slash, so a path of /room gives the name room. An empty or missing path
					// throws here, ends in the catch below, and no message is sent.
					host = u.getPath().substring(1);
				}

				Bundle data = new Bundle();
				Set<String> names = u.getQueryParameterNames();
				// Each query parameter is copied as a string; for a repeated name only the first
				// value, as returned by getQueryParameter, is kept.
				if (names != null && names.size() > 0) {
					for (String s : names) {
						data.putString(s, u.getQueryParameter(s));
					}
				}
				
				EventCenter.getInstance().getEnvironment().sendMessage(host, data);
			} catch (Exception e) {
				StatLogger.error(e);
			}
		} else {
			StatLogger.warn("Invalid live url: %s", new Object[]{url});
		}
	}
	
	public interface LoginCallback {
		public void login();
	}
	
	public static void requireLogin(final LoginCallback callback) {
		// Starts a user info load before the check. When already logged in, the callback runs
		// synchronously; otherwise a login request tagged with from "floatview" and stat action
		// "live" goes to AccountHelper, and LoginRequestTask carries the callback.
		UserInfoLoader.getInstance().load();
		if (LoginHelper.isLoggedIn()) {
			callback.login();
		} else {
			LoginParams task = new LoginParams(1);
			task.title = "登录";
			task.message = "";
			task.from = "floatview";
			StatInfo sdk = new StatInfo();
			sdk.action = "live";
			task.statInfo = sdk;
			LoginRequestTask requestTask = new LoginRequestTask(task, callback);
			AccountHelper.getInstance().requestLogin(requestTask);
		}
	}
	
	public interface OnAccountLoginedListener {
		void onLogin();

		void onCancel();
	}

	/**
	 * Goes on at once when logged in, else after the login that it asks for.
	 */
	public static void checkLogin(final OnAccountLoginedListener listener) {
		// Adapts the listener to requireLogin by forwarding onLogin only; this adapter does not
		// call onCancel.
		requireLogin(new LoginCallback() {
			@Override
			public void login() {
				listener.onLogin();
			}
		});
	}

	public static void showRechargeDialog(final Context context) {
		final EffectDialog dialog = new EffectDialog(context);
		// Cancel only dismisses the dialog, while recharge dismisses it and sends the recharge
		// message; both listeners hold the same dialog instance.
		PopupHelper.showConfirmDialog(dialog, 
				context.getString(R.string.live_popup_no_beans_message), 
				context.getString(R.string.live_popup_btn_cancel), new DismissClickListener(dialog),
				context.getString(R.string.live_popup_btn_recharge), new RechargeClickListener(dialog));
	}
	
	/**
	 * True when the list has no children. It is also true when the first child is at layout
	 * position 0 and its top equals its top margin, so a top margin of 8 with getTop 8 is at the
	 * top, while getTop 5 is not. A first child without margin layout params yields false.
	 */
	public static boolean isListAtTop(RecyclerView rv) {
		boolean result = false;
		View firstVisibleItemView = rv.getChildAt(0);
		if (firstVisibleItemView == null) {
			result = true;
		} else {
			if (rv.getChildLayoutPosition(firstVisibleItemView) == 0) {
				ViewGroup.LayoutParams lp = firstVisibleItemView.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					result = firstVisibleItemView.getTop() == ((ViewGroup.MarginLayoutParams)lp).topMargin;
				}
			}
		}
		
		return result;
	}

}
