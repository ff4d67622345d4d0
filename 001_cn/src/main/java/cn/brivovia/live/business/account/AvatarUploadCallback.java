/*
 * Reacts to the avatar upload result. On success it refreshes the user info and shows a custom
 * toast built from the toast layout; on failure it shows a plain short toast with the exception
 * message.
 */
package cn.brivovia.live.business.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;

import com.google.gson.JsonElement;

final class AvatarUploadCallback implements ResponseCallback {

	final Context context;

	AvatarUploadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(JsonElement jEle) {
		// getLoggedInUcid yields 0 once the session has expired, so the refresh then runs with
		// ucid 0.
		AccountApi.refreshUserInfo(UserPrefs.getInstance().getLoggedInUcid());
		String msg = MyApplication.getInstance().getString(R.string.save_succ);
		// The layout is inflated with the stored context but shown through the application
		// context.
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null,
				false);
		TextView toastTv = (TextView) view.findViewById(R.id.toastTv);
		toastTv.setText(msg);
		UiHelper.showToast(MyApplication.getInstance(), view);
	}

	@Override
	public void onError(LiveApiClientException e) {
		Toast.makeText(MyApplication.getInstance(), e.getMessage(),
				Toast.LENGTH_SHORT).show();
	}
}
