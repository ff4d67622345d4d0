/*
 * Adds two equal-width LiveBannerViews to the row layout when the holder is created. bindData,
 * called after the adapter sets data, fills them and sets their click listeners, and hides the
 * right banner when the row has only one room.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.model.pojo.GameLiveList;
import cn.brivovia.live.view.LiveBannerView;

/**
 * A row of a game's live list: two rooms side by side; a tap opens the room's link.
 */
public final class GameLiveHolder extends BaseLiveViewHolder {

    private final LiveBannerView left;
    private final LiveBannerView right;

    public GameLiveHolder(View itemView) {
        super(itemView);
        // The inflated row view must be a LinearLayout, or this cast throws.
        LinearLayout row = (LinearLayout) itemView;
        int margin = itemView.getResources().getDimensionPixelOffset(R.dimen.live_banner_inner_margin);
        left = new LiveBannerView(itemView.getContext());
        right = new LiveBannerView(itemView.getContext());
        // Width 0 with weight 1 on both banners splits the row evenly. Each banner has the same
        // side margins, so the gap between them is twice the margin.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        leftParams.setMargins(margin, 0, margin, 0);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        rightParams.setMargins(margin, 0, margin, 0);
        row.addView(left, leftParams);
        row.addView(right, rightParams);
    }

    /** data: the two rooms of the row, the second may be null */
    @Override
    public void bindData() {
        GameLiveList.GameLive[] games = (GameLiveList.GameLive[]) data;
        bind(left, games[0]);
        // New listeners are set on each bind because holders are reused for other rows, and each
        // listener captures its room.
        left.setOnClickListener(new GameLiveClickListener(this, games[0]));
        if (games[1] != null) {
            right.setVisibility(View.VISIBLE);
            bind(right, games[1]);
            right.setOnClickListener(new GameLiveDualClickListener(this, games[1], games[1]));
        } else {
            // INVISIBLE rather than GONE keeps the empty half, so a single room still takes only
            // half the row's width.
            right.setVisibility(View.INVISIBLE);
        }
    }

    private static void bind(LiveBannerView view, GameLiveList.GameLive game) {
        // The online count is shown as a plain decimal string.
        view.setData(game.imageUrl, game.summary, String.valueOf(game.onlineCount), game.title);
    }
}
