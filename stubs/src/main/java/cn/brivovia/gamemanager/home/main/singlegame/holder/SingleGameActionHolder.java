package cn.brivovia.gamemanager.home.main.singlegame.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the game-manager host app's row of a game with an action button.
 */
public abstract class SingleGameActionHolder extends RecyclerView.ViewHolder {

    public SingleGameActionHolder(View itemView) {
        super(itemView);
    }

    public abstract void refreshDownloadState();
}
