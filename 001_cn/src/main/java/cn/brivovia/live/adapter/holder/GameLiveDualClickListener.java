/*
 * Handles a tap on a zone live tile. It sends firstGame's url through the application's
 * sendMessage and then reports a live-entry stat tagged "zone", with firstGame's gameId as text.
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
final class GameLiveDualClickListener implements View.OnClickListener {

    final GameLiveHolder holder;

    final GameLiveList.GameLive secondGame;

    final GameLiveList.GameLive firstGame;

    GameLiveDualClickListener(GameLiveHolder gameLiveHolder, GameLiveList.GameLive gameLive, GameLiveList.GameLive game2) {
        holder = gameLiveHolder;
        // The second constructor argument becomes firstGame and the third becomes secondGame.
        firstGame = gameLive;
        secondGame = game2;
    }

    @Override
    public void onClick(View view) {
        // The first game must be non-null, because it is dereferenced on click.
        MyApplication.getInstance().sendMessage(firstGame.url);
        // The stat uses the same url just sent, so the report matches the room requested.
        LiveStats.reportLiveEntry(this.firstGame.url, "zone", String.valueOf(this.firstGame.gameId));
    }
}
