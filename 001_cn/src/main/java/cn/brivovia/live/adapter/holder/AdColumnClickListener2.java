/*
 * Handles a tap on an ad-column item. It sends the item's url through the application, then
 * reports a live entry with source "index" and the game id of the first list entry.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.AdColumnResult;

final class AdColumnClickListener2 implements View.OnClickListener {
    final AdColumnHolder holder;

    AdColumnClickListener2(AdColumnHolder adColumnHolder) {
        this.holder = adColumnHolder;
    }

    @Override
    public final void onClick(View view) {
        AdColumnResult.AdColumnData adColumnData = (AdColumnResult.AdColumnData) this.holder.data;
        MyApplication.getInstance().sendMessage(adColumnData.url);
        // The data's list must hold at least one entry, or get(0) throws.
        LiveStats.reportLiveEntry(adColumnData.url, "index", String.valueOf(adColumnData.list.get(0).gameId));
    }
}
