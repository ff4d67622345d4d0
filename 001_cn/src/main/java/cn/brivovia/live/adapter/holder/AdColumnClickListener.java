/*
 * Handles a tap on one ad-column banner. It looks up the list entry at the stored index in the
 * captured data and passes that entry's url to the application's sendMessage. It then reports a
 * live-entry stat tagged "index", with the entry's gameId as text.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.AdColumnResult;

/**
 * 点击监听
 * 
 */
final class AdColumnClickListener implements View.OnClickListener {

    final AdColumnHolder holder;

    final AdColumnResult.AdColumnData data;

    final int index;

    AdColumnClickListener(AdColumnHolder adColumnHolder, AdColumnResult.AdColumnData adColumnData, int i) {
        holder = adColumnHolder;
        data = adColumnData;
        index = i;
    }

    @Override
    public void onClick(View view) {
        // The entry is looked up at click time, so it reflects whatever the list holds when
        // tapped.
        String url = data.list.get(index).url;
        MyApplication.getInstance().sendMessage(url);
        LiveStats.reportLiveEntry(url, "index", String.valueOf(data.list.get(index).gameId));
    }
}
