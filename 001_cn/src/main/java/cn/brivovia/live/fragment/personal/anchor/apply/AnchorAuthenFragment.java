/*
 * Shows the screen that comes before the anchor application. It has an agreement line with part of
 * its text colored, which opens a web page when tapped, and a button that starts
 * ApplyAnchorActivity. The activity is started for a result from the application's current
 * activity, so the outcome comes back to that activity's onActivityResult and not to this
 * fragment.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.UiHelper;

/*
 * 认证界面，在申请之前
 */
public class AnchorAuthenFragment extends BaseFragmentWrapper {

	private Button btnStartAuthen;
	private TextView textProtocol;

	@Override
	public Class getHostActivity() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.anchor_authen_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		btnStartAuthen = (Button) view.findViewById(R.id.btn_start_authen);
		textProtocol = (TextView) view.findViewById(R.id.text_protocol);

		SpannableString spannableString = new SpannableString(getString(R.string.text_protocol));

		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_1a71de));
		// Characters from index 11 up to, but not including, 20 of the string resource get the
		// highlight color. The range must fit within the string's length, or setSpan throws.
		spannableString.setSpan(foregroundColorSpan, 11, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textProtocol.setText(spannableString);
		// The listener is on the whole TextView, so a tap anywhere on it opens the page, not only
		// a tap on the colored part.
		textProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.openWebPage(getActivity(), "http://api.live.example/agreement.client");
			}
		});

		btnStartAuthen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyApplication.getInstance(), ApplyAnchorActivity.class);
				MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivityForResult(intent, 1001);
			}
		});
	}

}
