/*
 * Shows a horizontally scrolling strip of star anchors over a background image that shifts more
 * slowly as the strip scrolls. setupViews finds the list and background inside adContainer and
 * reads data as a LiveStarListResult. It then attaches a StarListAdapter, a spacing decoration and
 * a ParallaxScrollListener. bindContent does nothing, so the strip is built only from the data
 * present when setupViews runs. The adapter always reports seven cells: a head cell, five slots
 * for stars or waiting placeholders, and a final more cell. The head, star and waiting cells open
 * the star anchor list, and the more cell uses MoreStarClickListener.
 */
package cn.brivovia.live.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.view.InnerRecyclerView;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.ImageScheme;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.decoration.SpaceItemDecoration;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.model.pojo.LiveStarListResult;

import java.text.DecimalFormat;

/**
 * 明星Holder
 * 
 */
public final class LiveStarListHolder extends HomeBaseHolder {

    InnerRecyclerView starRecyclerView;

    private LiveStarListResult starListResult;

    NGImageView bgImage;

    /**
     * Background width in pixels. It is compared with the screen width to choose the head layout,
     * and ParallaxScrollListener uses it to limit how far the background moves.
     */
    int starBgWidth;

    public LiveStarListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        starRecyclerView = (InnerRecyclerView) adContainer.findViewById(R.id.live_rv_star_list);
        bgImage = (NGImageView) adContainer.findViewById(R.id.iv_layout_bg);
        bgImage.setImageURL(ImageScheme.DRAWABLE.wrap("1979842577"), null);
        starRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // This value and starRecyclerView must both be set before the ParallaxScrollListener below
        // is created, because its constructor reads them.
        starBgWidth = context.getResources().getDimensionPixelOffset(R.dimen.live_home_star_bg_width);
        // data must already be a LiveStarListResult here; the adapter keeps this reference and
        // reads its list during binding.
        starListResult = (LiveStarListResult) this.data;
        starRecyclerView.setAdapter(new StarListAdapter(starListResult));
        starRecyclerView.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.live_page_horizontal_margin), false, true));
        starRecyclerView.addOnScrollListener(new ParallaxScrollListener(this));
    }

    @Override
    public void bindContent() {

    }

    final class StarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEAD = 0;

        private static final int TYPE_ITEM = 1;

        private static final int TYPE_WAIT = 2;

        private static final int TYPE_MORE = 3;

        private LiveStarListResult starList;

        public StarListAdapter(LiveStarListResult starList) {
            this.starList = starList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD) {
                // When the background is narrower than the screen, the head cell uses the variant
                // with text; otherwise it uses the plain empty layout.
                if (starBgWidth < ScreenUtil.getScreenWidth(starRecyclerView.getContext())) {
                    return new StarItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_star_recycle_view_empty_item_with_text, parent, false));
                }
                return new StarItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_star_recycle_view_empty_item, parent, false));
            } else if (viewType == TYPE_ITEM) {
                return new StarItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_star_recycle_view_item, parent, false));
            } else if (viewType == TYPE_WAIT) {
                return new WaitingStarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_star_wait_recycle_view_item, parent, false));
            } else {
                return new MoreStarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_star_recycle_view_more_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Head cells reuse StarItemHolder but only get the click listener; their image and
            // text views are not filled.
            if (getItemViewType(position) == TYPE_HEAD) {
                ((StarItemHolder) holder).rootView.setOnClickListener(((StarItemHolder) holder).clickListener);
            } else if (getItemViewType(position) == TYPE_ITEM) {
                ((StarItemHolder) holder).rootView.setVisibility(View.VISIBLE);

                StarItemHolder starHolder = (StarItemHolder) holder;
                // Adapter position 1 maps to list index 0, because position 0 is the head cell.
                LiveStarListResult.LiveStarListItem item = starListResult.list.get(position - 1);
                // Sort values 1 to 3 show a rank badge; any other value hides the badge but keeps
                // its space.
                if (item.sort == 1) {
                    starHolder.rankImage.setVisibility(View.VISIBLE);
                    starHolder.rankImage.setImageURL(ImageScheme.DRAWABLE.wrap("2130838513"), null);
                } else if (item.sort == 2) {
                    starHolder.rankImage.setVisibility(View.VISIBLE);
                    starHolder.rankImage.setImageURL(ImageScheme.DRAWABLE.wrap("2130838514"), null);
                } else if (item.sort == 3) {
                    starHolder.rankImage.setVisibility(View.VISIBLE);
                    starHolder.rankImage.setImageURL(ImageScheme.DRAWABLE.wrap("2130838515"), null);
                } else {
                    starHolder.rankImage.setVisibility(View.INVISIBLE);
                }
                starHolder.starImage.setImageURL(item.imageUrl, null);
                starHolder.nameText.setText(item.nickName);

                // Example: worth 123456 is over 100000, so 123456 / 10000 = 12.3456 is formatted
                // with ".0" as "12.3", then "万" is appended. A worth of exactly 100000 is not
                // greater, so it shows "100000".
                if (item.worth > 100000) {
                    starHolder.priceText.setText(new DecimalFormat(".0").format(item.worth / 10000f) + "万");
                } else {
                    starHolder.priceText.setText(String.valueOf(item.worth));
                }
                ((StarItemHolder) holder).rootView.setOnClickListener(((StarItemHolder) holder).clickListener);
            } else if (getItemViewType(position) == TYPE_WAIT) {
                ((WaitingStarHolder) holder).rootView.setOnClickListener(((WaitingStarHolder) holder).clickListener);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 3 stars: position 0 is the head, 1–3 are items (indices 0–2), 4–5 are
            // waiting slots and 6 is the more cell. With five or more stars, positions 1–5 are all
            // items and any star beyond the fifth is not shown.
            if (position == 0) {
                return TYPE_HEAD;
            } else if (position < 6) {
                if (position - 1 < starList.list.size()) {
                    return TYPE_ITEM;
                } else {
                    return TYPE_WAIT;
                }
            } else {
                return TYPE_MORE;
            }
        }

        @Override
        public int getItemCount() {
            // The fixed count covers the head, the five slots and the more cell that
            // getItemViewType assigns.
            return 7;
        }

    }

    final class MoreStarHolder extends RecyclerView.ViewHolder {

        public MoreStarHolder(View itemView) {
            super(itemView);
            // The more cell's listener is set once, at creation, rather than in onBindViewHolder.
            itemView.setOnClickListener(new MoreStarClickListener(this, LiveStarListHolder.this));
        }

    }

    final class StarItemHolder extends RecyclerView.ViewHolder {

        View rootView;

        NGImageView rankImage;

        NGImageView starImage;

        TextView priceText;

        TextView nameText;

        public StarItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rankImage = (NGImageView) rootView.findViewById(R.id.live_star_rank);
            starImage = (NGImageView) rootView.findViewById(R.id.live_star_img);
            priceText = (TextView) rootView.findViewById(R.id.live_star_price);
            nameText = (TextView) rootView.findViewById(R.id.live_star_name);
        }

        /**
         * One listener per holder, created during construction and reattached on every bind.
         */
        public View.OnClickListener clickListener = new StarItemClickListener(this);

    }

    final class WaitingStarHolder extends RecyclerView.ViewHolder {

        View rootView;

        private NGImageView roundLayout;

        public WaitingStarHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            roundLayout = (NGImageView) rootView.findViewById(R.id.live_start_round_layout);
            // The placeholder image is loaded once in the constructor, with width and height 0 and
            // radius 8 passed to createRounded.
            roundLayout.setImageURL(ImageScheme.DRAWABLE.wrap("1979842578"), ImageOptionsFactory.createRounded(0, 0, 8));
        }

        public View.OnClickListener clickListener = new WaitingStarClickListener(this);

    }

}
