/*
 * Forwards a tap on a search result to the static SearchLiveHolder.openLiveRoom, passing the
 * holder and the result item captured at construction.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.model.pojo.LiveSearchResult;

/**
 * 搜索直播间点击监听
 * 
 */
final class SearchLiveClickListener implements View.OnClickListener {

    final SearchLiveHolder holder;

    final LiveSearchResult.LiveSearchItem item;

    SearchLiveClickListener(SearchLiveHolder searchLiveHolder, LiveSearchResult.LiveSearchItem liveSearchItem) {
        holder = searchLiveHolder;
        item = liveSearchItem;
    }

    @Override
    public void onClick(View v) {
        SearchLiveHolder.openLiveRoom(holder, item);
    }
}
