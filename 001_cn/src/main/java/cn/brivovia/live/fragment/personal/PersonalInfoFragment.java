/*
 * A fragment that shows the logged-in user's profile (id, nickname, mobile, gender icon, avatar,
 * gold and coin counts), read from UserPrefs, and lets the user edit the nickname and gender in
 * dialogs. An edit calls LiveClientApi.updateUserDetail, and only on success updates the cached
 * field, the label and UserPrefs. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy. Avatar and balance changes arrive as events that make it re-read UserPrefs.
 * refreshPayInfo fetches the balance, stores it in UserPrefs and posts the CurrencyChangeEvent
 * that this same fragment handles to redraw the counts.
 */
package cn.brivovia.live.fragment.personal;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.core.FragmentNavigator;
import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ddl.PayInfo;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.event.AvatarChangeEvent;
import cn.brivovia.live.event.CurrencyChangeEvent;
import cn.brivovia.live.event.NickChangeEvent;
import cn.brivovia.live.fragment.personal.login.PersonalPasswdFragment;
import cn.brivovia.live.fragment.recharge.RechargeExchangeFragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 个人信息
 */
public class PersonalInfoFragment extends BaseFragmentWrapper {

	/**
	 * Gender codes: 1 and 0 are sent to updateUserDetail and stored with UserPrefs.setGender,
	 * while 2 marks "nothing picked yet" in the gender dialog; showGender and modifyGender draw 2
	 * the same as 1.
	 */
	private static final int PERSONAL_MEN = 1;
	private static final int PERSONAL_WOMEN = 0;
	private static final int PERSONAL_NO_CHANGE = 2;
	
	/**
	 * Snapshot of the user taken by init during onCreate; mNick and mGender change only through
	 * changeNick and changeGender after a successful server update, and the mChg fields hold the
	 * choice pending in an open dialog.
	 */
	int mUcid;
	int mGender;
	String mNick;
	int mChgGender;
	String mChgNick;
	private Drawable mDwMen;
	private Drawable mDwWomen;

	/**
	 * Unselected and selected icons for the gender dialog, loaded in onViewCreated, so
	 * modifyGender needs the view to have been created first.
	 */
	Drawable menIconDraw;
	Drawable menIconPressedDraw;
	Drawable womenIconDraw;
	Drawable womenIconPressedDraw;
	
	// 头部栏标题
	private TextView mTvHeaderBarTitle;

	/** 头像 */
	private SimpleDraweeView mSdvAvatar;
	
	private TextView mTvUcid;
	
	private TextView mTvNick;
	
	private TextView mTvMobile;

	// 金币数
	private TextView mTvGoldNum;

	// 银币数
	private TextView mTvCoinNum;
	
	private ImageView mIvSex;

	@Override
	public Class getHostActivity() {
		return PersonalActivity.class;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init runs before registering, so the cached user fields are set before any event can
		// arrive; the registration is paired with the unregister in onDestroy.
		init();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.personal_info, null, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTvHeaderBarTitle = (TextView) view.findViewById(R.id.text_top_title);
		String title = (String)getResources().getText(R.string.personal_info);
		mTvHeaderBarTitle.setText(title);
		
		// 返回按钮
		view.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		
		mSdvAvatar = (SimpleDraweeView) view.findViewById(R.id.personal_avatar);
		mTvUcid = (TextView) view.findViewById(R.id.personal_account);
		mTvNick = (TextView) view.findViewById(R.id.personal_nick);
		mTvMobile = (TextView) view.findViewById(R.id.personal_mobile);
		mTvGoldNum = (TextView) view.findViewById(R.id.personal_gold_num);
		mTvCoinNum = (TextView) view.findViewById(R.id.personal_coin_num);
		mIvSex =(ImageView) view.findViewById(R.id.personal_sex);
		
		menIconDraw = getResources().getDrawable(R.drawable.personal_men_icon);
		menIconPressedDraw = getResources().getDrawable(R.drawable.personal_men_pressed_icon);
		womenIconDraw = getResources().getDrawable(R.drawable.personal_women_icon);
		womenIconPressedDraw = getResources().getDrawable(R.drawable.personal_women_pressed_icon);
		
		// These values come from UserPrefs as cached; the gold and coin counts may be stale until
		// the refreshPayInfo response arrives.
		mTvUcid.setText(String.valueOf(UserPrefs.getInstance().getLoggedInUcid()));
		mTvNick.setText(UserPrefs.getInstance().getNickname());
		mTvMobile.setText(UserPrefs.getInstance().getMobile());
		mTvGoldNum.setText(String.valueOf(UserPrefs.getInstance().getGold()));
		mTvCoinNum.setText(String.valueOf(UserPrefs.getInstance().getCoin()));
		mDwMen = getResources().getDrawable(R.drawable.ic_men);
		mDwWomen = getResources().getDrawable(R.drawable.ic_women);
		// showGender needs both mDwMen and mDwWomen (loaded just above) and mGender (set by init
		// in onCreate), so it must stay after these lines.
		showGender();
		drawAvatar();
		setOnClickListener(view);
		// Asynchronous; on success it posts a CurrencyChangeEvent that updates the two count
		// labels.
		refreshPayInfo();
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
	 * Dispatches by view id; each id here is bound to this listener in setOnClickListener, so a
	 * new button needs both a case and a binding.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.personal_avatar_modify:
			modifyAvatar();
			break;
			
		case R.id.personal_nick_modify:
			modifyNick();
			break;
			
		case R.id.personal_sex_modify:
			modifyGender();
			break;
		case R.id.modify_passwd:
			modifyPasswd();
			break;
		case R.id.recharge:
			recharge();
			break;
		case R.id.exchange:
			exchange();
			break;
		}
	}

	/**
	 * EventBus's onEventMainThread runs on the main thread, so views can be touched directly; the
	 * avatar path is re-read from UserPrefs.
	 */
	public void onEventMainThread(AvatarChangeEvent event) {
		drawAvatar();
	}
	
	/**
	 * Re-reads both counts from UserPrefs, which refreshPayInfo updates before posting this event.
	 */
	public void onEventMainThread(CurrencyChangeEvent event) {
		mTvGoldNum.setText(String.valueOf(UserPrefs.getInstance().getGold()));
		mTvCoinNum.setText(String.valueOf(UserPrefs.getInstance().getCoin()));
	}
	
	/**
	 * The picker opens only if the external root directory exists or can be created, and it gets a
	 * file Uri for the avatar path. This fragment doesn't read the result; it redraws only when an
	 * AvatarChangeEvent arrives.
	 */
	private void modifyAvatar() {
		if (FileUtil.ensureDirectory(AppPaths.getExternalRootDir())) {
			String avatarFile = AppPaths.getAvatarPath();
			Uri uriTmp = Uri.fromFile(new File(avatarFile));
			UiHelper.showPhotoPicker(getActivity(), uriTmp, 2, 1, true);
		}	
	}	


	private void modifyNick() {
		// Clears any pending nickname before the dialog opens; the edit box is prefilled with
		// mNick, with the cursor at the end (for "abc", position 3).
		mChgNick = "";
		final EffectDialog builder = new EffectDialog(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_info_nick_fragment,
				null, false);
		final EditText text = (EditText) view.findViewById(R.id.personal_nick_edit);
		text.setText(mNick);
		text.setSelection(mNick.length());
		UiHelper.showDialog(
				builder,
				null,
				getString(R.string.personal_modify_nick),
				view,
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
						// The dialog closes whatever the request's outcome; errors are shown only
						// as a toast.
						builder.dismiss();
						mChgNick = text.getText().toString();
						// Sends nothing for empty input or an unchanged nickname; the request
						// carries the current mGender and an empty string as the last field, so
						// only the nickname changes.
						if (mChgNick.length() > 0 && !mChgNick.equals(mNick)) {
							LiveClientApi.updateUserDetail(getVolleyTag(), mUcid, mGender, mChgNick, "",
									new ResponseCallback() {
										@Override
										public void onSuccess(JsonElement root) {
											// Updates the field, the label and UserPrefs, then
											// posts NickChangeEvent for other subscribers; this
											// fragment handles no NickChangeEvent itself.
											changeNick(mChgNick);
											View layout = LayoutInflater
													.from(getActivity()).inflate(R.layout.toast,
															null, false);
											final TextView tv = (TextView) layout
													.findViewById(R.id.toastTv);
											tv.setText(getString(R.string.save_succ));
											UiHelper.showToast(MyApplication.getInstance(),
													layout);
											EventBus.getDefault().post(new NickChangeEvent());
										}

										@Override
										public void onError(LiveApiClientException error) {
											// Shows the server-side message carried by the
											// exception.
											Toast.makeText(getActivity(), error.getmSvrMessage(),
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				}, false);
	}
	
	private void modifyGender() {
		// Starting at the sentinel means confirming without tapping an icon sends no request.
		mChgGender = PERSONAL_NO_CHANGE;
		final EffectDialog builder = new EffectDialog(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_info_gender_fragment,
				null, false);
		final ImageView view1 = (ImageView) view.findViewById(R.id.personal_men_icon);
		final ImageView view2 = (ImageView) view.findViewById(R.id.personal_women_icon);
		
		// The initial highlight follows the current gender, with code 2 highlighted as men.
		if(mGender == PERSONAL_MEN  || mGender == PERSONAL_NO_CHANGE){
			view1.setImageDrawable(menIconPressedDraw);
			view2.setImageDrawable(womenIconDraw);
		}else{
			view1.setImageDrawable(menIconDraw);
			view2.setImageDrawable(womenIconPressedDraw);
		}
		
		// Each tap sets both icons, so exactly one looks selected, and records the choice.
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view1.setImageDrawable(menIconPressedDraw);
				view2.setImageDrawable(womenIconDraw);
				mChgGender = PERSONAL_MEN;
			}
		});
		
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view1.setImageDrawable(menIconDraw);
				view2.setImageDrawable(womenIconPressedDraw);
				mChgGender = PERSONAL_WOMEN;
			}
		});
		
		UiHelper.showDialog(
				builder,
				null,
				getString(R.string.text_cancel_follow_tip),
				view,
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
						// Example: with mGender 1, tapping men gives 1 and sends nothing, while
						// tapping women gives 0 and sends 0 with the current mNick.
						if (mChgGender != PERSONAL_NO_CHANGE && mChgGender != mGender) {
							LiveClientApi.updateUserDetail(getVolleyTag(), mUcid, mChgGender, mNick, "",
									new ResponseCallback() {
										@Override
										public void onSuccess(JsonElement root) {
											// Stores the new gender and redraws the icon; unlike
											// the nickname path, no event is posted.
											changeGender(mChgGender);
											View layout = LayoutInflater
													.from(getActivity()).inflate(R.layout.toast,
															null, false);
											final TextView tv = (TextView) layout
													.findViewById(R.id.toastTv);
											tv.setText(getString(R.string.save_succ));
											UiHelper.showToast(MyApplication.getInstance(),
													layout);
										}

										@Override
										public void onError(LiveApiClientException error) {
											Toast.makeText(getActivity(), error.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				}, false);	
	}

	/**
	 * Binds every button that onClick's switch handles to this fragment.
	 */
	private void setOnClickListener(View root) {
		root.findViewById(R.id.btn_back).setOnClickListener(this);
		root.findViewById(R.id.personal_avatar_modify).setOnClickListener(this);
		root.findViewById(R.id.personal_nick_modify).setOnClickListener(this);
		root.findViewById(R.id.personal_sex_modify).setOnClickListener(this);
		root.findViewById(R.id.modify_passwd).setOnClickListener(this);
		root.findViewById(R.id.recharge).setOnClickListener(this);
		root.findViewById(R.id.exchange).setOnClickListener(this);
	}
	
	/**
	 * An empty stored path falls back to the bundled default_avatar resource; otherwise the path
	 * is parsed as a Uri. Both requests use progressive rendering.
	 */
	private void drawAvatar() {
		String path = UserPrefs.getInstance().getPersonalAvatar();
		ImageRequest request = null;
		if(path.length() > 0){
			Uri uri = Uri.parse(path);
			request = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
		}else{
			request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar).setProgressiveRenderingEnabled(true).build();
		}
		// A new controller is built on each call and replaces the one on the view, so a redraw
		// after an avatar change loads the current image.
		PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
		        .setImageRequest(request)
		        .build();
		mSdvAvatar.setController(controller);
	}
	
	/**
	 * Called from onCreate before any view exists, so it only fills fields.
	 */
	private void init() {
		mUcid = UserPrefs.getInstance().getLoggedInUcid();
		mGender = UserPrefs.getInstance().getGender();
		mNick = UserPrefs.getInstance().getNickname();
	}
	
	/**
	 * Updates the field, label and UserPrefs in that order, keeping all three in step after a
	 * successful server update.
	 */
	final void changeNick(String newNick) {
		mNick = newNick;
		mTvNick.setText(newNick);
		UserPrefs.getInstance().setNickname(newNick);
	}
	
	private void showGender() {
		if (mGender == PERSONAL_MEN || mGender == PERSONAL_NO_CHANGE) {
			mIvSex.setImageDrawable(mDwMen);
		} else {
			mIvSex.setImageDrawable(mDwWomen);
		}
	}
	
	/**
	 * mGender is set before showGender because showGender reads it.
	 */
	final void changeGender(int newGender) {
		mGender = newGender;
		showGender();
		UserPrefs.getInstance().setGender(mGender);
	}

	private void modifyPasswd() {
		startFragment(PersonalPasswdFragment.class);
	}
	
	private void recharge(){
		Bundle bundle = new Bundle();
		// The value under "recharge_exchange_type" is 1 here and 2 in exchange; it is the only
		// difference between the two screens started.
		bundle.putInt("recharge_exchange_type", 1);
		FragmentNavigator.getInstance().getEnvironment()
				.startFragment(RechargeExchangeFragment.class.getName(), bundle);
	}
	
	private void exchange(){
		Bundle bundle = new Bundle();
		bundle.putInt("recharge_exchange_type", 2);
		FragmentNavigator.getInstance().getEnvironment()
				.startFragment(RechargeExchangeFragment.class.getName(), bundle);
	}
	
	/**
	 * Fetches the balance for the logged-in user and parses it into PayInfo with the shared Gson.
	 * A null result changes nothing.
	 */
	private void refreshPayInfo() {
		LiveClientApi.getAccountBalance(
				getVolleyTag(), 
				UserPrefs.getInstance().getLoggedInUcid(),
				new ResponseCallback() {
					@Override public void onSuccess(JsonElement root) {
						PayInfo payInfo = GeneralUtil.gson.fromJson(root, PayInfo.class);
						if(payInfo != null){
							// Both amounts are narrowed with intValue before being stored.
							UserPrefs.getInstance().setGold(payInfo.getGoldNum().intValue());
							UserPrefs.getInstance().setCoin(payInfo.getSilverNum().intValue());
							// This fragment's own CurrencyChangeEvent handler receives this event
							// and updates the two labels.
							EventBus.getDefault().post(new CurrencyChangeEvent());
						}
					}
					
					@Override public void onError(LiveApiClientException error) {
						Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
					}
			});
	}
}
