/*
 * Turns a tap in the share grid into a ShareTools call, using fragment.columnCount as the share
 * mode. Mode 0 sends fragment.text, mode 1 sends fragment.imageUrl, and mode 3 sends a web page
 * and logs a live_share stats event. Any other value sends nothing. The dialog is dismissed after
 * every tap, whatever the mode.
 */
package cn.brivovia.live.common.share;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.stats.StatsClient;

import java.util.HashMap;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialogFragment fragment;
    final ShareAdapter adapter;

    ShareItemClickListener(ShareDialogFragment fragment, ShareAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is looked up by the tapped position, so the position must match the adapter's
        // order.
        ShareItem shareItem = (ShareItem) adapter.getItem(i);
        switch (fragment.columnCount) {
            case 0:
                ShareTools.getInstance().shareText(fragment.getActivity(), shareItem.channel, fragment.text);
                break;
            case 1:
                ShareTools.getInstance().shareImage(fragment.getActivity(), shareItem.channel, fragment.imageUrl);
                break;
            case 3:
                // fragment.text is overwritten before sharing, so the fragment keeps the same text
                // that is sent.
                fragment.text = "我正在看【" + fragment.targetUrl + "】的直播，不敢私藏，忍痛分享。";
                // The title is the app name, a dash and fragment.title. summary, text and imageUrl
                // are passed in that order.
                ShareTools.getInstance().shareWebPage(fragment.getActivity(), shareItem.channel, fragment.summary, fragment.getResources().getString(R.string.app_name) + "-"+fragment.title, fragment.text, fragment.imageUrl);
                String to = "";
                // Converts the channel into the stats label. A channel outside these four leaves
                // the label empty.
                switch(shareItem.channel){
                    case WEIXIN:
                        to = "weixin";
                        break;
                    case WEIXINTL:
                        to = "weixin_intl";
                        break;
                    case WEIBO:
                        to = "weibo";
                        break;
                    case QQ:
                        to = "qq";
                        break;
                }
                HashMap<String, String> extra = new HashMap<String, String>();
                // The room_id value is taken from fragment.contentType.
                extra.put("room_id", String.valueOf(fragment.contentType));

                StatsClient.getInstance().logEventFull(false, "live_share",to, null, null, extra);
                break;
        }
        fragment.dismiss();
    }
}
