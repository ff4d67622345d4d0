package cn.brivovia.gamemanager.home.main.singlegame.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the game-manager host app's row of several games with download buttons.
 */
public abstract class SingleGameRefreshHolder extends RecyclerView.ViewHolder {

    public SingleGameRefreshHolder(View itemView) {
        super(itemView);
    }

    public abstract void refreshDownloadButtons();
}
