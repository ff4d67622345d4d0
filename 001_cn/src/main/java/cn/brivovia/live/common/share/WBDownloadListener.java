/*
 * Registered by WBShareActivity when the Weibo client is not installed. It shows a short toast if
 * the user cancels the offered download.
 */
package cn.brivovia.live.common.share;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class WBDownloadListener implements IWeiboDownloadListener {
    final WBShareActivity activity;

    WBDownloadListener(WBShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "取消下载", Toast.LENGTH_SHORT).show();
    }
}
