/*
 * Receives the Alipay authorization result string posted from the background task in
 * CertifyStepAlipayFragment and acts on that fragment on this handler's thread. A successful
 * result passes the auth code to setAlipayAccount; any other result shows a failure toast and
 * makes the fragment's root view visible.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class AlipayAuthHandler extends Handler {
    final CertifyStepAlipayFragment fragment;

    AlipayAuthHandler(CertifyStepAlipayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // SDK auth result
            case 1: {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((String) msg.obj);
                String resultInfo = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultInfo, "9000") && TextUtils.equals
                        (authResult.getResultCode(), "200")) {
                    fragment.setAlipayAccount(authResult.getAuthCode());
                } else {
                    // 其他状态值则为授权失败
                    Toast.makeText(fragment.getActivity(), "支付宝授权失败", Toast.LENGTH_SHORT).show();
                    fragment.rootView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }
}
