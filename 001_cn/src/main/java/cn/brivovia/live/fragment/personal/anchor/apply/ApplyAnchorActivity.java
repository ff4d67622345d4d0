/*
 * Hosts the anchor application as a sequence of fragments swapped into one container: personal
 * info, then contact, then cover, then a complete or a fail screen. The step fragments call the
 * public save methods to store their input in this activity's fields, and call the show methods to
 * move on. processAnchorApply then sends every stored value in one request and picks the last
 * screen from its outcome. Step indicators are selected to match the shown step, and applyState
 * records success so the back button can report it to the caller.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.widget.NiftyImageDialogBuilder;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;

import com.google.gson.JsonElement;

/**
 * 主播认证申请
 */
public class ApplyAnchorActivity extends BaseActivityWrapper implements View.OnClickListener {
	private ImageView btnBack;
	private TextView textClose;
	private TextView textStepInfo;
	private TextView textStepContact;
	private TextView textStepCover;
	private TextView textStepComplete;

	private final String TAG_STEPINFO = "step_info";
	private final String TAG_STEPCONTACT = "step_contact";
	private final String TAG_STEPCOVER = "step_cover";
	private final String TAG_STEPCOMPLETE = "step_complete";
	/**
	 * Set to true only by showStepCompleteFragment; returned to the caller as the applyState extra
	 * when back is pressed.
	 */
	private boolean applyState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_apply_anchor);

		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		textClose = (TextView) findViewById(R.id.text_close);
		textClose.setOnClickListener(this);
		textStepInfo = (TextView) findViewById(R.id.text_apply_step_info);
		textStepContact = (TextView) findViewById(R.id.text_apply_step_contact);
		textStepCover = (TextView) findViewById(R.id.text_apply_step_cover);
		textStepComplete = (TextView) findViewById(R.id.text_apply_step_complete);

		// The first step starts from the saved fields, which are still null and 0 at this point.
		showStepInfoFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded by tag to the info and cover steps. findFragmentByTag returns null
		// for a step that is not in the container, so only whichever of the two is shown receives
		// the result.
		FragmentManager fm = getSupportFragmentManager();
		ApplyAnchorStepInfoFragment stepInfoFragment = (ApplyAnchorStepInfoFragment) fm.findFragmentByTag(TAG_STEPINFO);
		if (stepInfoFragment != null) {
			stepInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
		ApplyAnchorStepCoverFragment stepCoverFragment = (ApplyAnchorStepCoverFragment) fm.findFragmentByTag(TAG_STEPCOVER);
		if (stepCoverFragment != null) {
			stepCoverFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Back finishes with RESULT_OK and the applyState flag. Close finishes without setting a
		// result, so the caller gets the default RESULT_CANCELED.
		if (v == btnBack) {
			Intent intent = new Intent();
			intent.putExtra("applyState", applyState);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (v == textClose) {
			finish();
		}
	}

	/************************************ public fun ***********************************/
	public void showStepInfoFragment() {
		// Close is hidden on the first step. All four indicators are reset here, so this method
		// gives the right selection from any step.
		textClose.setVisibility(View.GONE);
		textStepInfo.setSelected(true);
		textStepContact.setSelected(false);
		textStepCover.setSelected(false);
		textStepComplete.setSelected(false);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ApplyAnchorStepInfoFragment fragment = new ApplyAnchorStepInfoFragment();
		Bundle bundle = new Bundle();
		// Previously saved info is passed back so the form can be refilled when the user returns
		// to this step.
		bundle.putString("name", name);
		bundle.putInt("sex", sex);
		bundle.putString("cardnumber", cardNumber);
		fragment.setArguments(bundle);
		ft.replace(R.id.fl_container, fragment, TAG_STEPINFO);
		// commit throws if the activity state has already been saved. The later steps use
		// commitAllowingStateLoss, which skips that check, since they can be reached from network
		// callbacks.
		ft.commit();

	}

	// 保存第一步数据
	private String name;
	private int sex;
	private String cardNumber;
	private String cardPicId;
	private String cardAuthenPicId;

	/**
	 * Stores the first step's values for the final request; name, sex and cardNumber are also used
	 * to refill the info step.
	 */
	public void saveStepInfoData(
			String name,
			int sex,
			String cardNumber,
			String cardPicId,
			String cardAuthenPicId) {
		this.name = name;
		this.sex = sex;
		this.cardNumber = cardNumber;
		this.cardPicId = cardPicId;
		this.cardAuthenPicId = cardAuthenPicId;
	}

	private String qq;
	private String mobile;

	public void saveStepContactData(
			String qq,
			String mobile) {
		this.qq = qq;
		this.mobile = mobile;
	}

	private String anchorCoverId;

	public void saveStepCoverData(String anchorCoverId) {
		this.anchorCoverId = anchorCoverId;
	}

	public void showStepContactFragment() {
		textClose.setVisibility(View.VISIBLE);
		// Only the previous indicator and this one are toggled, so the contact, cover and complete
		// show methods expect to be called in step order.
		textStepInfo.setSelected(false);
		textStepContact.setSelected(true);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ApplyAnchorStepContactFragment fragment = new ApplyAnchorStepContactFragment();
		Bundle bundle = new Bundle();
		bundle.putString("qq", qq);
		bundle.putString("mobile", mobile);
		fragment.setArguments(bundle);

		ft.replace(R.id.fl_container, fragment, TAG_STEPCONTACT);
		ft.commitAllowingStateLoss();
	}

	public void showStepCoverFragment() {
		textClose.setVisibility(View.VISIBLE);
		textStepContact.setSelected(false);
		textStepCover.setSelected(true);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ApplyAnchorStepCoverFragment fragment = new ApplyAnchorStepCoverFragment();
		ft.replace(R.id.fl_container, fragment, TAG_STEPCOVER);
		ft.commitAllowingStateLoss();
	}

	public void showStepCompleteFragment() {
		textClose.setVisibility(View.GONE);
		textStepCover.setSelected(false);
		textStepComplete.setSelected(true);
		// The flag is set before the replace, so back reports success as soon as this screen is
		// requested.
		applyState = true;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ApplyAnchorStepCompleteFragment fragment = new ApplyAnchorStepCompleteFragment();
		ft.replace(R.id.fl_container, fragment, TAG_STEPCOMPLETE);
		ft.commitAllowingStateLoss();
	}

	public void showStepFailFragment() {
		textClose.setVisibility(View.GONE);
		textStepCover.setSelected(false);
		textStepComplete.setSelected(true);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ApplyAnchorFailFragment fragment = new ApplyAnchorFailFragment();
		// The fail screen reuses the complete tag and the last indicator, so the end of the flow
		// is marked the same way on either outcome.
		ft.replace(R.id.fl_container, fragment, TAG_STEPCOMPLETE);
		ft.commitAllowingStateLoss();
	}

	public void showPreviewImageDialog(String path) {
		NiftyImageDialogBuilder dialogBuilder = new NiftyImageDialogBuilder(this);
		UiHelper.showImageDialog(dialogBuilder, path, true);
	}

	public void processAnchorApply(final NiftyProgressDialogBuilder builder) {
		// All stored values from the three steps go out in one call; fields of a step the user
		// never saved are sent as null or 0.
		LiveClientApi.saveApply(getVolleyTag(), UserPrefs.getInstance().getUcid(), name, qq, sex, mobile, cardNumber, anchorCoverId, cardPicId, cardAuthenPicId, new ResponseCallback() {
			@Override
			public void onSuccess(JsonElement response) {
				// The progress dialog passed in is dismissed on both outcomes before the final
				// screen is shown.
				builder.dismiss();
				showStepCompleteFragment();
			}

			@Override
			public void onError(LiveApiClientException error) {
				builder.dismiss();
				showStepFailFragment();
			}
		});
	}
}
