/*
 * Shows why an anchor application was rejected and offers to start a new one. Reasons come from a
 * comma-separated "reasons" argument. Each reason is added to a vertical layout as its own
 * numbered text view with a bottom margin. The button opens ApplyAnchorActivity again from the
 * application's current activity, without asking for a result.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.util.TextUtil;

/**
 * 申请主播失败原因界面
 */
public class ApplyAnchorFailFragment extends BaseFragmentWrapper {

	private Button btnStartAuthen;
	private LinearLayout llCause;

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
		return inflater.inflate(R.layout.anchor_apply_fail_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		btnStartAuthen = (Button) view.findViewById(R.id.btn_start_authen);
		// This fragment is passed as the listener, and clicks reach the onClick override below,
		// which also calls the base class handler.
		btnStartAuthen.setOnClickListener(this);
		llCause = (LinearLayout) view.findViewById(R.id.ll_apply_fail_cause);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String reasons = bundle.getString("reasons");
			// A missing bundle, a missing key or a blank string adds no rows.
			if (TextUtil.isNotBlank(reasons)) {
				String[] arrays = reasons.split(",");
				for (int i = 0; i < arrays.length; i++) {
					String s = arrays[i];
					TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_apply_anchor_fail_reason, null);
					// Numbering starts at 1 and follows split order, so "a,b" gives the rows "1.a"
					// and "2.b". split drops trailing empty pieces, so "a,b," still gives two
					// rows.
					textView.setText((i + 1) + "." + s);
					LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lyParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.live_spac);
					llCause.addView(textView, lyParams);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, before the retry button is checked.
		super.onClick(v);

		if (v == btnStartAuthen) {
			Intent intent = new Intent();
			intent.setClass(MyApplication.getInstance(), ApplyAnchorActivity.class);
			MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intent);
		}
	}
}
