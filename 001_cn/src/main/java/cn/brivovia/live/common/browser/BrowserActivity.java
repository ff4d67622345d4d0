/*
 * Registers a title listener and a progress listener on the shared BrowserChromeClient, so the
 * tab's page title fills the title bar and its load progress drives the bar. Both listeners are
 * removed in onDestroy. The back button finishes the activity.
 */
package cn.brivovia.live.common.browser;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;

/**
 * The app's own web page (UiHelper.openWebPage): a browser tab loading the "url" extra, under a
 * title bar with the page's title and a back button, with the load progress over the page.
 */
public class BrowserActivity extends BaseActivityWrapper {

	public static final String PARAM_URL = "url";

	private BrowserTab mWebview;
	private ProgressBar progressBar;
	private TextView textTitle;
	private TitleListener titleListener;
	private ProgressListener progressListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_login);
		textTitle = (TextView) findViewById(R.id.text_top_title);
		ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.prgressbar_web_load);
		// Created in code and added at index 0 of rl_content, so the other children there draw
		// over it.
		mWebview = new BrowserTab(this);
		// Kept in a field so that onDestroy can remove this exact instance from the shared client.
		BrowserChromeClient.getInstance().setTitleListener(titleListener = new TitleListener() {

			@Override
			public void onReceivedTitle(String title) {
				textTitle.setText(title);
			}
		});
		BrowserChromeClient.getInstance().setProgressListener(progressListener = new ProgressListener() {

			@Override
			public void onProgressChanged(int progress) {
				// 100 means loaded and hides the bar; 40 shows the bar at 40.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
				}
			}
		});
		((RelativeLayout) findViewById(R.id.rl_content)).addView(mWebview, 0,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mWebview.loadUrl(getIntent().getStringExtra(PARAM_URL));
	}

	@Override
	protected void onDestroy() {
		// Without this removal, the shared client would keep calling into this finished activity's
		// views.
		BrowserChromeClient.getInstance().removeListeners(progressListener, titleListener);
		super.onDestroy();
	}
}
