/*
 * Opens a change-password page through a sign-in URL in a BrowserTab, posting the stored service
 * ticket and client info as the request body. showProssbar must run first: it builds the top bar,
 * creates the BrowserTab, adds it to rl_content and registers the progress listener with the
 * shared BrowserChromeClient. onViewCreated then assembles an outer login URL that carries the
 * change-password URL, percent-encoded, as its target redirect, and posts the form data to it.
 * onDestroyView unregisters the listener; the host activity is PersonalLoginActivity.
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
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.browser.BrowserChromeClient;
import cn.brivovia.live.common.browser.BrowserTab;
import cn.brivovia.live.common.browser.ProgressListener;
import cn.brivovia.live.common.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PersonalPasswdFragment extends BaseFragmentWrapper {
	
	/**
	 * Becomes the redirect_uri of the nested change-password URL, and is percent-encoded together
	 * with that URL when it is appended to the outer one.
	 */
	private final String CHANGE_PASSWORD_URL = "http://localhost.live.example/changePassWord";
	
	private BrowserTab mWebview = null;
	private RelativeLayout rlContent;

	private PersonalPasswdFragment setWebView(BrowserTab webview) {
		mWebview = webview;
		return this;
	}

	public static PersonalPasswdFragment newInstance(BrowserTab webview) {
		PersonalPasswdFragment fragment = new PersonalPasswdFragment();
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
		// Must come before postUrl, because it creates mWebview; any tab passed to newInstance is
		// replaced here.
		showProssbar(view);
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(cn.brivovia.live.config.AppConfig.url("https://api.open.account.example"))
				.append("/cas/login?client_id=").append("CLIENT_ID")
				.append("&display=mobile&browser_type=html5&redirect_uri=")
				.append("&target_client_id=TARGET_CLIENT_ID&target_redirect_uri=");
		// This whole URL becomes one parameter value: URLEncoder turns "?" into %3F, "&" into %26,
		// "=" into %3D and "/" into %2F, so "&redirect_uri=" travels as "%26redirect_uri%3D" and
		// is not read as an outer parameter.
		StringBuilder redirectUrlBuilder = new StringBuilder();
		redirectUrlBuilder.append("https://id.account.example")
				.append("/next/changepassword/changePassword?display=mobile&browser_type=html5&client_id=")
				.append("CLIENT_ID").append("&redirect_uri=").append(CHANGE_PASSWORD_URL);
		try {
			urlBuilder.append(URLEncoder.encode(redirectUrlBuilder.toString(),
					"utf-8"));
			// Added after the encoded redirect, so it is a parameter of the outer URL, not of the
			// nested one.
			urlBuilder.append("&use_client_login_status=true");
			String clientInfo = LoginHelper.buildClientInfo();
			String ticket = UserPrefs.getInstance().getServiceTicket();
			// The body is "st=<ticket>&client_info=<info>", joined as-is and sent as UTF-8 bytes
			// through postUrl, which issues a POST.
			StringBuilder postDataBuilder = new StringBuilder();
			postDataBuilder.append("st=").append(ticket)
					.append("&client_info=").append(clientInfo);

			mWebview.postUrl(urlBuilder.toString(), postDataBuilder.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Logger2.error(e);
		}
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
	
	private void showProssbar(View view) {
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
		
		// Same rule as the login page: 100 hides the bar, and anything lower shows it with that
		// value. The field keeps this instance so onDestroyView can remove it.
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
		// Index 0 places the web view first among rlContent's children, so later children draw
		// over it.
		rlContent.addView(mWebview, 0, layoutParams);
		progressBar = (ProgressBar)view.findViewById(R.id.prgressbar_web_load);
	}
}
