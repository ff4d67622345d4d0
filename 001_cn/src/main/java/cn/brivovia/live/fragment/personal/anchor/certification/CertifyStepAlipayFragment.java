/*
 * Runs the Alipay authorization step. Pressing next fetches an auth info string from the server,
 * hands it to the Alipay SDK's AuthTask on a background thread, and posts the SDK result through
 * AlipayAuthHandler back to setAlipayAccount. That method sends the auth code with the logged-in
 * user's ucid to the server. On success the host CertifyAnchorActivity moves to the complete step;
 * on error the fragment either shows the no-real-name tips or a toast. Pressing next again
 * restarts the whole authorization.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.ThreadUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.JsonElement;

public class CertifyStepAlipayFragment extends BaseFragmentWrapper {
    private Button btnNext;
    private EditText alipayInfo;
    private View viewAlipayInfo;
    private View viewNoRealNameTips;

    /**
     * The server error code that selects the no-real-name path in setAlipayAccount's error
     * callback.
     */
    int NO_REAL_NAME_CODE = 5000082;

    /**
     * Used as Message.what for the SDK result; AlipayAuthHandler handles only case 1, so the two
     * values must stay equal.
     */
    private static final int SDK_AUTH_FLAG = 1;

    /**
     * Package-visible so that AlipayAuthHandler can make it visible after a failed authorization.
     */
    View rootView;

    /**
     * Created together with the fragment, this handler runs its messages on the creating thread's
     * looper, which lets the SDK result reach the views from the background task.
     */
    Handler mHandler = new AlipayAuthHandler(this );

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
        rootView = inflater.inflate(R.layout.anchor_certify_step_alipay_fragment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        viewNoRealNameTips = view.findViewById(R.id.ll_alipay_no_realname);
        viewAlipayInfo = view.findViewById(R.id.ll_alipay_info);
        alipayInfo = (EditText) view.findViewById(R.id.input_alipay);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnNext) {
            auth();
        }
    }

    /**
     * Called by AlipayAuthHandler with the SDK's auth code; the cast in onSuccess requires the
     * host to be CertifyAnchorActivity.
     */
    final void setAlipayAccount(String authCode) {
        final NiftyProgressDialogBuilder progressDialog = new NiftyProgressDialogBuilder(getActivity());
        UiHelper.showProgressDialog(progressDialog, getString(R.string.tip_apply_anchor_check), true);
        LiveClientApi.setAlipayInfo(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), authCode, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                progressDialog.dismiss();
                ((CertifyAnchorActivity) getActivity()).showStepCompleteFragment();
            }

            @Override
            public void onError(LiveApiClientException exception) {
                progressDialog.dismiss();
                // Only the exact NO_REAL_NAME_CODE gets the inline tips; every other error code
                // shows the server message in a toast.
                if (exception.getCode() == NO_REAL_NAME_CODE) {
                    showNoRealNameTips(exception.getmSvrMessage());
                } else {
                    showOtherTips(exception.getmSvrMessage());
                }
            }
        });
    }

    /**
     * Puts the server message into the alipay input and relabels next; clicking next afterwards
     * still calls auth().
     */
    final void showNoRealNameTips(String message) {
        viewAlipayInfo.setVisibility(View.VISIBLE);
        viewNoRealNameTips.setVisibility(View.VISIBLE);
        alipayInfo.setText(message);
        btnNext.setText(getString(R.string.btn_anchor_alipay_other));
    }

    /**
     * Undoes showNoRealNameTips by hiding both tip views and restoring the button label before the
     * toast.
     */
    final void showOtherTips(String message) {
        viewAlipayInfo.setVisibility(View.GONE);
        viewNoRealNameTips.setVisibility(View.GONE);
        btnNext.setText(getString(R.string.btn_anchor_alipay));
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 支付宝钱包钱户授权
     */
    public void auth() {
        final NiftyProgressDialogBuilder progressDialog = new NiftyProgressDialogBuilder(getActivity());
        UiHelper.showProgressDialog(progressDialog, getString(R.string.tip_apply_anchor_check), true);
        LiveClientApi.getAlipayAuthInfo(getVolleyTag(), new ResponseCallback() {
            @Override
            public void onSuccess(final JsonElement data) {
                progressDialog.dismiss();

                // The SDK call runs through ThreadUtil.runInBackground instead of inside this
                // callback, and its result reaches the UI only through mHandler. data must be a
                // JSON primitive for getAsString.
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(getActivity());
                        // 调用授权接口，获取授权结果
                        String result = authTask.auth(data.getAsString());

                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                ThreadUtil.runInBackground(authRunnable);
            }

            @Override
            public void onError(LiveApiClientException exception) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
