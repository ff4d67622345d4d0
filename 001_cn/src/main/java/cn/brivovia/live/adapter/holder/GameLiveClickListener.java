/*
 * Opens a zone live room on tap. It passes the captured game's url to the application's
 * sendMessage. It then reports a live-entry stat tagged "zone", with the game's gameId converted
 * to text.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.GameLiveList;

/**
 * 专区直播间点击监听
 * 
 */
final class GameLiveClickListener implements View.OnClickListener {

    final GameLiveHolder holder;

    final GameLiveList.GameLive game;

    GameLiveClickListener(GameLiveHolder gameLiveHolder, GameLiveList.GameLive gameLive) {
        holder = gameLiveHolder;
        game = gameLive;
    }

    @Override
    public void onClick(View view) {
        MyApplication.getInstance().sendMessage(game.url);
        LiveStats.reportLiveEntry(this.game.url, "zone", String.valueOf(this.game.gameId));
    }
}
