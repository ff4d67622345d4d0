/*
 * Collects free-text feedback and a contact field, then sends both to LiveClientApi with the
 * logged-in user's id. Two text watchers keep the submit button disabled, with its forbidden
 * background, unless both fields are non-empty; each watcher checks its own Editable and reads the
 * other field directly, so editing either one re-evaluates the button. A submit click passes the
 * current texts to submitFeedback, whose callback reads a boolean status from the response. On
 * true it shows a custom toast and leaves the page; otherwise, or on a parse or network error, a
 * short toast is shown and the user stays with the text intact.
 */
package cn.brivovia.live.fragment.personal.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.fragment.personal.PersonalActivity;

import com.google.gson.JsonElement;

import org.json.JSONObject;

public class FeedbackFragment extends BaseFragmentWrapper {
	
	@Override
	public Class getHostActivity() {
		return PersonalActivity.class;
	}
	
	/**
	 * Both submit backgrounds are loaded once in onViewCreated and swapped by the watchers, so no
	 * resource lookup happens per keystroke.
	 */
	Drawable                     mDrawSubmitForbid;
	Drawable                     mDrawSubmitPress;
	
	EditText                     mEtFeedbackContent;
	TextView                     mTvQQ;
	Button                       mBtSubmit;
	
	private TextView             mTvHeaderBarTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.personal_settings_feedback, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTvHeaderBarTitle  = (TextView) view.findViewById(R.id.text_top_title); 
        String  pageTitle  = (String) getResources().getText(R.string.feedback); 
        mTvHeaderBarTitle.setText(pageTitle);
        ImageView backBtn  = (ImageView) view.findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        //初始化图片资源
        
        mDrawSubmitForbid  = getResources().getDrawable(R.drawable.feedback_submit_btn_forbid_bg);
        mDrawSubmitPress   = getResources().getDrawable(R.drawable.feedback_submit_btn_press_bg);
        
        mEtFeedbackContent = (EditText) view.findViewById(R.id.feedback_content);
        mTvQQ              = (TextView) view.findViewById(R.id.feedback_qq);
        // The watchers only fire after a text change, so until the first edit the button's enabled
        // state and background are whatever the layout defines.
        mBtSubmit          = (Button)   view.findViewById(R.id.feedback_submit);
        
        //绑定按钮事件
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.feedback_submit).setOnClickListener(this);
        mEtFeedbackContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The before and on-change callbacks only log the current text; the button state
				// is decided solely in afterTextChanged.
				Logger2.debug(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Logger2.debug(s.toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: content "abc" with an empty contact field gives 3 > 0 but 0 > 0 fails,
				// so the button stays disabled until the contact field gets a character.
				if(s.length() > 0 && mTvQQ.getText().length() > 0) {
					mBtSubmit.setBackgroundDrawable(mDrawSubmitPress);
					mBtSubmit.setEnabled(true);
				}else {
					mBtSubmit.setBackgroundDrawable(mDrawSubmitForbid);
					mBtSubmit.setEnabled(false);
				}
			}
		});
        mTvQQ.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Logger2.debug(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Logger2.debug(s.toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirror of the content watcher: here the Editable is the contact field and the
				// content is read from the EditText, so both orders of typing enable the button.
				if(s.length() > 0 && mEtFeedbackContent.getText().length() > 0) {
					mBtSubmit.setBackgroundDrawable(mDrawSubmitPress);
					mBtSubmit.setEnabled(true);
				}else {
					mBtSubmit.setBackgroundDrawable(mDrawSubmitForbid);
					mBtSubmit.setEnabled(false);
				} 
				
			}
		});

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
		case R.id.feedback_submit:
			// Texts are read at click time rather than cached by the watchers, so what is sent is
			// exactly what the fields hold now.
			submitFeedback(mEtFeedbackContent.getText().toString(), mTvQQ.getText().toString());
			break;
		default:
			break;
		}
	}
	
	private void submitFeedback(String content, String qq) {
		// The user id is read when the request is made, so it reflects the session at the moment
		// of submission.
		final int ucid = UserPrefs.getInstance().getLoggedInUcid();
		LiveClientApi.submitFeedback(getVolleyTag(), ucid, content, qq, new ResponseCallback() {

			@Override
			public void onSuccess(JsonElement jsonElement) {
				JSONObject jo = null;
				try {
					// The Gson element is serialised and reparsed with org.json; getBoolean throws
					// if "status" is missing or not a boolean, which lands in the catch below and
					// toasts the exception message.
					jo = new JSONObject(jsonElement.toString());
					boolean sr = jo.getBoolean("status");
					if (sr) {

						// A custom toast view is inflated from the activity, while the toast
						// itself is shown through the application instance.
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast, null, false);
						TextView toastTv = (TextView) view.findViewById(R.id.toastTv);
						toastTv.setText(getString(R.string.submit_feedback_succ));
						UiHelper.showToast(MyApplication.getInstance(), view);
						// The page is left only after a confirmed success; a false status keeps
						// the user here so the text can be resent.
						onBackPressed();	
					} else {
						Toast.makeText(getActivity(), getString(R.string.commit_err), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Logger2.error(e);
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(LiveApiClientException ex) {
				// Network or API failures show the exception message and leave the form and button
				// state unchanged.
				Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
