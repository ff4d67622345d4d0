package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.live.R;

/**
 * Stand-in for the game-manager host app's game detail page, which this program doesn't have: a
 * plain page naming the game ("gameId").
 */
public class GameDetailNativePage extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        Bundle args = getBundleArguments();
        view.setText(getString(R.string.host_game_detail, args == null ? 0 : args.getInt("gameId")));
        return view;
    }
}
