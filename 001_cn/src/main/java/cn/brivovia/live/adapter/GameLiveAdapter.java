/*
 * Adapter position 0 is the head, bound to topData. Each later position is a row showing two
 * consecutive entries of items, paired at bind time into a two-element array. Holders receive
 * their data through their data field, and bindData then casts it, so each view type must get the
 * data shape its holder expects.
 */
package cn.brivovia.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.BaseLiveViewHolder;
import cn.brivovia.live.adapter.holder.GameLiveHolder;
import cn.brivovia.live.adapter.holder.GameLiveTopHolder;
import cn.brivovia.live.model.pojo.GameLiveAbstractData;
import cn.brivovia.live.model.pojo.GameLiveList;
import cn.brivovia.live.model.pojo.GameLiveTopData;

import java.util.List;

/**
 * A game's live list: the game's head, then its rooms two to a row.
 */
public final class GameLiveAdapter extends RecyclerView.Adapter<BaseLiveViewHolder> {

    private static final int TYPE_TOP = 0;
    private static final int TYPE_ROW = 1;

    private final LayoutInflater inflater;
    private final List<GameLiveAbstractData> items;
    private final GameLiveTopData topData;

    public GameLiveAdapter(Context context, List<GameLiveAbstractData> items, GameLiveTopData topData) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.topData = topData;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on position: 0 is the head and every other position is a row.
        return position == 0 ? TYPE_TOP : TYPE_ROW;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the entry shown in it.
        return position;
    }

    @Override
    public BaseLiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new GameLiveTopHolder(inflater.inflate(R.layout.live_game_live_top, parent, false));
        }
        return new GameLiveHolder(inflater.inflate(R.layout.live_game_live_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseLiveViewHolder holder, int position) {
        if (position == 0) {
            holder.data = topData;
        } else {
            // Row position p covers items (p-1)*2 and (p-1)*2+1; for example, position 1 shows
            // items 0 and 1, and position 3 shows items 4 and 5.
            int first = (position - 1) * 2;
            GameLiveList.GameLive[] row = new GameLiveList.GameLive[2];
            // Every entry must be a GameLiveList.GameLive, or this cast throws ClassCastException.
            row[0] = (GameLiveList.GameLive) items.get(first);
            // With an odd count, the last row's second slot is null; with 5 items, position 3
            // holds item 4 and null.
            row[1] = first + 1 < items.size() ? (GameLiveList.GameLive) items.get(first + 1) : null;
            holder.data = row;
        }
        holder.bindData();
    }

    @Override
    public int getItemCount() {
        // The count is one head plus half the items rounded up: 5 items give 1 + 3 = 4, and 0
        // items give 1, the head alone.
        return 1 + (items.size() + 1) / 2;
    }
}
