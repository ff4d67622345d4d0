/*
 * Callback for the Tencent QQ share. It only reports the outcome to the user, as a long toast on
 * the given activity: cancelled, failed or succeeded.
 */
package cn.brivovia.live.common.share;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
	final ShareTools tools;
	final Activity activity;

	ShareUiListener(ShareTools shareTools, Activity activity) {
		this.tools = shareTools;
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(UiError uiError) {
		Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Object o) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
	}
}
