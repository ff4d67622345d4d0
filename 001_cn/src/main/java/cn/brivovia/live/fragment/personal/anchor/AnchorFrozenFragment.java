/*
 * Shows the "reasons" argument as a stack of text views, one per comma-separated entry, added to
 * llCause with a bottom margin under each. AnchorManagerActivity passes in this argument.
 */
package cn.brivovia.live.fragment.personal.anchor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;

public class AnchorFrozenFragment extends BaseFragmentWrapper {
	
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
		return inflater.inflate(R.layout.anchor_frozen_fragment, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle bundle = getArguments();
		llCause = (LinearLayout) view.findViewById(R.id.ll_apply_fail_cause);
		
		// The "reasons" argument must be present. split removes trailing empty entries, so "a,b,"
		// gives two views. An empty string gives one view with empty text.
		String[] cause = bundle.getString("reasons").split(",");

		for (int i = 0; i < cause.length; i++) {
			String item = cause[i];
			// Each view is inflated with no parent. Its layout params are supplied afterwards in
			// addView.
			TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_apply_anchor_fail_reason, null);
			textView.setText(item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.live_spac);
			llCause.addView(textView, params);
		}
	}
}
