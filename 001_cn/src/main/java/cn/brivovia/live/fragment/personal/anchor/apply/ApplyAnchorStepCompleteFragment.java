/*
 * Shows the screen after a successful anchor application, with two tip lines that each have a
 * range of characters in the highlight color. Only the first line reacts to taps, opening a web
 * page; the second line is styled but has no listener.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.common.UiHelper;

/**
 * 申请主播完成界面
 */
public class ApplyAnchorStepCompleteFragment extends BaseFragmentWrapper {

	private TextView textLiveDemo;
	private TextView textLiveGroup;
	@Override
	public Class getHostActivity() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.anchor_apply_step_complete_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		textLiveDemo = (TextView) view.findViewById(R.id.text_live_demo);
		textLiveGroup = (TextView) view.findViewById(R.id.text_live_group);

		SpannableString spannableString2 = new SpannableString(getString(R.string.text_apply_anchor_complete_tip2));
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_1a71de));

		// Indexes 6 through 9 of the tip string are colored, because the end index 10 is
		// exclusive. Both indexes must fit the string's length, or setSpan throws.
		spannableString2.setSpan(foregroundColorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textLiveDemo.setText(spannableString2);
		// The whole first line is tappable, not only its colored range.
		textLiveDemo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiHelper.openWebPage(getActivity(), "http://api.live.example/lesson.client?client=android");
			}
		});

		SpannableString spannableString3 = new SpannableString(getString(R.string.text_apply_anchor_complete_tip3));
		// Characters 12 through 20 are colored here, with 21 as the exclusive end; the same length
		// rule applies.
		spannableString3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1a71de)), 12, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textLiveGroup.setText(spannableString3);
	}


}
