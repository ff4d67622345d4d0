/*
 * Title-bar click handler that passes its fixed more-link URL, chosen at bind time, to the
 * application's sendMessage.
 */
package cn.brivovia.live.fragment.home.hotcate;

import android.view.View;

import cn.brivovia.live.app.MyApplication;

class HotcateClickListener implements View.OnClickListener {
    final HotcateAdapter adapter;
    final String url;

    HotcateClickListener(HotcateAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getInstance().sendMessage(url);
    }
}
