/*
 * Opens a game's link: on click it fetches the item at the stored position from the adapter,
 * appends fromPage=index_rmyx to its URL and passes the result to sendMessage.
 */
package cn.brivovia.live.fragment.home.hotgame;

import android.view.View;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.util.TextUtil;

class HotgameClickListener implements View.OnClickListener {
    final HotgameAdapter adapter;
    final int position;

    HotgameClickListener(HotgameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String url = TextUtil.appendQuery(adapter.getItem(position).url, "fromPage=index_rmyx");
        MyApplication.getInstance().sendMessage(url);
    }
}
