/*
 * Shows an about page, hosted by PersonalActivity, with a fixed title and a build line made from a
 * version label resource plus the cached version name; the back arrow is made visible and its
 * click goes through onClick to onBackPressed.
 */
package cn.brivovia.live.fragment.personal.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.fragment.personal.PersonalActivity;

public class AboutFragment extends BaseFragment {
	
	@Override
	public Class getHostActivity() {
		return PersonalActivity.class;
	}
	
	private TextView mTvHeaderBarTitle, mTvBuild;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is not passed as parent, so the layout root's params are not resolved
		// against it and the view is not attached here; the fragment machinery attaches the
		// returned view.
		return inflater.inflate(R.layout.personal_settings_about, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTvHeaderBarTitle = (TextView) view.findViewById(R.id.text_top_title);
        String  pageTitle = (String) getResources().getText(R.string.about_me);   
        mTvHeaderBarTitle.setText(pageTitle);
        
        String     VersionPlaceHolder = (String) getResources().getText(R.string.app_version);   
        mTvBuild     = (TextView) view.findViewById(R.id.build_version);
        // Plain concatenation with no separator, so any space between label and version must
        // already be in the app_version resource.
        String     AppBuld = VersionPlaceHolder + DeviceInfo.getCachedVersionName(MyApplication.getInstance());
        mTvBuild.setText(AppBuld);
        
        ImageView backBtn = (ImageView) view.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        // The fragment itself is the listener, so this click arrives in onClick below, which
        // matches on the view id.
        view.findViewById(R.id.btn_back).setOnClickListener(this);

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
}
