/*
 * Main settings page: shows the title and cached version name, drives a server-backed
 * follow-notification switch, opens feedback, offers an upgrade dialog when ApkOpener reports an
 * update, and logs out after confirmation. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so login and logout events, including the one its own logout posts,
 * refresh the logout row's visibility on the main thread. mFollowNoticeFlag starts false, is
 * replaced by the server's status in showFollowNoticeImage, and is flipped only when
 * setUserPushStatus reports success; both calls key on the push registration id read in
 * onViewCreated.
 */
package cn.brivovia.live.fragment.personal.setting;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.update.ApkOpener;
import cn.brivovia.live.business.update.AppUpgradeService;
import cn.brivovia.live.business.update.UpdateConfigStore;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.event.AccountLogoutEvent;
import cn.brivovia.live.fragment.personal.PersonalActivity;

import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SettingFagment extends BaseFragmentWrapper {

	/**
	 * Codes sent to setUserPushStatus; setFollowNotice always requests the opposite of the current
	 * flag.
	 */
	private static final int CLOSE_FOLLOW_NOTICE = 0;
	private static final int OPEN_FOLLOW_NOTICE = 1;
	
    ImageView                mIvFollowNotice;
	Drawable                 mDwCloseFollowNotice;
	Drawable                 mDwOpenFollowNotice;
	
	/**
	 * Local mirror of the server's push status; it stays false until the first status response, so
	 * a tap before that arrives requests OPEN_FOLLOW_NOTICE.
	 */
	boolean  mFollowNoticeFlag;
	/**
	 * Read in onViewCreated before either push-status request uses it.
	 */
	private String deviceToken;
	
	private TextView  mTvHeaderBarTitle, mTvVersionCode;
	private LinearLayout mLogoutLayout;
	
	private Button mBtUpdate;
	
	@Override
	public Class getHostActivity() {
		return PersonalActivity.class;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFollowNoticeFlag  = false;
		// Registration here is paired with unregister in onDestroy, so events keep arriving while
		// the view is gone; showLogoutBtn then relies on mLogoutLayout from the last
		// onViewCreated.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_settings_main, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be assigned before showFollowNoticeImage at the end of this method sends it to the
		// server.
		deviceToken         = UserPrefs.getInstance().getPushRegistrationId();
		mTvHeaderBarTitle   = (TextView) view.findViewById(R.id.text_top_title);
        String  pageTitle   = (String) getResources().getText(R.string.common_settings);   
        mTvHeaderBarTitle.setText(pageTitle);
        
        mTvVersionCode      = (TextView) view.findViewById(R.id.version_code_tv);
    	mTvVersionCode.setText(DeviceInfo.getCachedVersionName(MyApplication.getInstance()));
        ImageView backBtn   = (ImageView) view.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        
        mIvFollowNotice     =             (ImageView)  view.findViewById(R.id.follow_notice_bt);
        mBtUpdate   	    =             (Button)  view.findViewById(R.id.update_version_btn);
        mDwCloseFollowNotice =            getResources().getDrawable(R.drawable.switch_button_close);
        mDwOpenFollowNotice  =            getResources().getDrawable(R.drawable.switch_button_open);
        
        mLogoutLayout       =             (LinearLayout) view.findViewById(R.id.personal_logout_bt);
        
        
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.feed_back_btn).setOnClickListener(this);
        view.findViewById(R.id.follow_notice_bt).setOnClickListener(this);
        // The update row and button only get listeners when an update is available; otherwise the
        // button is hidden and taps on the row do nothing.
        if (ApkOpener.isUpdateAvailable()) {
	        	view.findViewById(R.id.update_version_layout).setOnClickListener(this);
	            view.findViewById(R.id.update_version_btn).setOnClickListener(this);
	    		mBtUpdate.setVisibility(View.VISIBLE);
        } else {
        	mBtUpdate.setVisibility(View.GONE);
        }
        // The row and the switch image map to the same onClick case, so tapping either toggles the
        // setting.
        view.findViewById(R.id.follow_notice_layout_bt).setOnClickListener(this);
        view.findViewById(R.id.personal_logout_bt).setOnClickListener(this);
        // Runs last because its callback and showLogoutBtn use the views and drawables assigned
        // above.
        showFollowNoticeImage();
        showLogoutBtn();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Login and logout events both just re-check LoginHelper, so the row's visibility always
	 * follows the current session.
	 */
	public void onEventMainThread(AccountLoginEvent event) {
		showLogoutBtn();
	}
	
	public void onEventMainThread(AccountLogoutEvent event) {
		showLogoutBtn();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.follow_notice_layout_bt:
		case R.id.follow_notice_bt:
			// Logged-out users get the login tips dialog and no network call is made.
			if (LoginHelper.isLoggedIn()) {
				setFollowNotice();
			}
			else {
				LoginHelper.showLoginTipsDialog(getActivity());
			}
			break;
		case R.id.feed_back_btn:
			startFragment(FeedbackFragment.class);
			break;
		case R.id.update_version_layout:
		case R.id.update_version_btn:
			updateNewApk();
			break;
		case R.id.personal_logout_bt:
			logout();
			break;
		default:
			break;
		}
	}
	
	private void showFollowNoticeImage() {
		LiveClientApi.getUserPushStatus(getVolleyTag(), deviceToken, new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement jsonElement) {
				JSONObject jo = null;
				try {
					jo = new JSONObject(jsonElement.toString());
					// A missing or non-boolean status throws into the catch, leaving the flag and
					// icon as they were and showing the error text.
					mFollowNoticeFlag = jo.getBoolean("status");
					if (mFollowNoticeFlag) {
						mIvFollowNotice.setImageDrawable(mDwOpenFollowNotice);
					} else {
						mIvFollowNotice.setImageDrawable(mDwCloseFollowNotice);
					}
				} catch (Exception e) {
					Logger2.error(e);
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(LiveApiClientException ex) {
				Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void showLogoutBtn() {
		if (LoginHelper.isLoggedIn()) {
			mLogoutLayout.setVisibility(View.VISIBLE);
		} else {
			mLogoutLayout.setVisibility(View.GONE);
		}
	}
	
	private void setFollowNotice() {
		// Example: flag true sends CLOSE_FOLLOW_NOTICE (0); on success the flag becomes false and
		// the closed drawable is shown. A false status changes nothing and shows no message.
		final int flag = mFollowNoticeFlag ? CLOSE_FOLLOW_NOTICE : OPEN_FOLLOW_NOTICE;
		LiveClientApi.setUserPushStatus(getVolleyTag(),deviceToken, flag, new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement jsonElement) {
				try {
					JSONObject jo = new JSONObject(jsonElement.toString());
					if (jo.getBoolean("status")) {
						if (flag == OPEN_FOLLOW_NOTICE) {
							mFollowNoticeFlag = true;
							mIvFollowNotice.setImageDrawable(mDwOpenFollowNotice);
						} else {
							mFollowNoticeFlag = false;
							mIvFollowNotice.setImageDrawable(mDwCloseFollowNotice);
						}
					}
				} catch (Exception e) {
					Logger2.error(e);
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(LiveApiClientException ex) {
				Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void updateNewApk() {
			// If the upgrade service is already running, only a toast is shown, so a second
			// download dialog is not opened.
			if (GeneralUtil.isServiceRunning(MyApplication.getInstance(),AppUpgradeService.class.getCanonicalName())) {
				GeneralUtil.showAnimationsToast((String) getResources().getText(R.string.app_upgrade_bg_downloading),null, 0, 0);
			} else {
				final UpgradeMessageBox messageBox = new UpgradeMessageBox(getActivity());
				messageBox.setTitle(R.string.app_upgrade_titile);
	            String cancelText  = (String) getResources().getText(R.string.app_upgrade_canncel);
	            String updateNowText = (String) getResources().getText(R.string.app_upgrade_immediate);
	            messageBox.setButton1(cancelText);
	            messageBox.setButton2(updateNowText);
	            
	            String versionName   = UpdateConfigStore.getInstance().getVersionName();
	            int size             = UpdateConfigStore.getInstance().getPackageSize();
	            
	        	// "$$" markers in the stored description become line breaks for display.
	        	String description   = UpdateConfigStore.getInstance().getDescription().replace("$$", "\n");
	        	// Captured as final so the confirm callback can start the download with it.
	        	final String downloadUrl = UpdateConfigStore.getInstance().getDownloadUrl();
	        	
	            messageBox.setVersionNameAndApkSize(versionName, size);
	            messageBox.setMessage(description);
	            messageBox.setCancelable(true);
	            messageBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}

				});
	            messageBox.setOnMessageBoxButtonClickedListener(new UpgradeMessageBox.OnMessageBoxButtonClickedListener() {

					@Override
					public void onCancel(boolean promptWhenCancel) {
					}

					@Override
					public void onConfirm(boolean hasDeleteApk) {
						// Only the confirm button starts a download; both cancel handlers are
						// empty, so dismissing does nothing else.
						ApkOpener.startDownload(getActivity(), downloadUrl);
					}

				});

	            
	            messageBox.show(true, false);
			}
	}
	
	private void logout() {
		// Held in a final local so both button listeners can dismiss the same dialog.
		final EffectDialog builder = new EffectDialog(getActivity());
        UiHelper.showDialog(builder, 
						    null,
						    getString(R.string.personal_confirm_logout), 
						    getString(R.string.canncel),
						    new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									builder.dismiss();
								}
							 },
							getString(R.string.confirm),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									builder.dismiss();
									
									// The session is cleared before the logout event is posted, so
									// this fragment's handler sees the logged-out state and hides
									// the logout row before the page is left.
									LoginHelper.clearSession();					
									EventBus.getDefault().post(new AccountLogoutEvent());
									
									String  ret = getString(R.string.logout_succ);
									Toast.makeText(getActivity(), ret, Toast.LENGTH_SHORT).show();
									onBackPressed();
								}
							 }, true);
	}
}
