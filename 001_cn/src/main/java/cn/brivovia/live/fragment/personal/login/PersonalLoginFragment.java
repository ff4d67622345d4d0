/*
 * Shows a web login page in a BrowserTab that fills the rl_content layout, under a top bar whose
 * back button finishes the host activity. onViewCreated builds the views, hooks a progress
 * listener into the shared BrowserChromeClient singleton, picks a login path from the
 * uc_login_type argument and loads the URL. onDestroyView unregisters that same listener object,
 * which is why it is kept in a field. The host is PersonalLoginActivity.
 */
package cn.brivovia.live.fragment.personal.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.common.browser.BrowserChromeClient;
import cn.brivovia.live.common.browser.BrowserTab;
import cn.brivovia.live.common.browser.ProgressListener;

public class PersonalLoginFragment extends BaseFragmentWrapper {
	
	private final String MOBILE_LOGIN_PAGE_PATH = "/UserLoginApiController/login";
	private final String ACCOUNT_LOGIN_PAGE_PATH ="/UserLoginApiController/accountLogin";
	private final String API_PATH = "/api/client/";
	
	private BrowserTab mWebview = null;
	private RelativeLayout rlContent;

	/**
	 * Only newInstance calls this; onViewCreated later replaces the stored tab with a new
	 * BrowserTab built on the activity.
	 */
	private PersonalLoginFragment setWebView(BrowserTab webview) {
		mWebview = webview;
		return this;
	}

	public static PersonalLoginFragment newInstance(BrowserTab webview) {
		PersonalLoginFragment fragment = new PersonalLoginFragment();
		fragment.setWebView(webview);
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public Class getHostActivity() {
		return PersonalLoginActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_login, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		textTitle = (TextView) view.findViewById(R.id.text_top_title);
		btnBack = (ImageView) view.findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		rlContent = (RelativeLayout)view.findViewById(R.id.rl_content);
		mWebview = new BrowserTab(getActivity());
		
		// The listener hides the bar at 100 and otherwise shows it and sets the value, e.g. 40
		// makes a hidden bar visible at 40. The reference is kept so onDestroyView can remove this
		// exact instance from the singleton.
		BrowserChromeClient.getInstance().setProgressListener(progressListener = new ProgressListener() {
			
			@Override
			public void onProgressChanged(int progress) {
				if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
			}
		});
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Index 0 puts the web view first in rlContent's child order, so children declared in the
		// layout draw over it.
		rlContent.addView(mWebview, 0, layoutParams);
		progressBar = (ProgressBar)view.findViewById(R.id.prgressbar_web_load);
		String url = "";
		String path = "";
		int loginType = getBundleArguments().getInt("uc_login_type");
		// Type 1 selects the mobile login path and type 2 the account login path; any other value
		// leaves path empty, so only the versioned API root is loaded.
		switch (loginType) {
		case 1:
			path = MOBILE_LOGIN_PAGE_PATH;
			break;
		case 2:
			path = ACCOUNT_LOGIN_PAGE_PATH;
			break;
		default:
			break;
		}
		// For type 2 this yields the configured host, then "/api/client/" + "v1" +
		// "/UserLoginApiController/accountLogin", that is,
		// .../api/client/v1/UserLoginApiController/accountLogin.
		url = cn.brivovia.live.config.AppConfig.url("https://api.live.example") + API_PATH + 
				"v1" + path;
		mWebview.loadUrl(url);
	}

	ProgressBar progressBar;

	private ProgressListener progressListener;

	@Override
	public void onDestroyView() {
		BrowserChromeClient.getInstance().removeListeners(progressListener, null);
		super.onDestroyView();
	}
	
	private ImageView btnBack;
	private TextView textTitle;
}
