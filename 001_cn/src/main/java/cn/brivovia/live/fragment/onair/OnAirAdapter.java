/*
 * Binds live room items to two-column grid cards, each showing the room title, summary, formatted
 * online count and a cover image loaded from the item's URL. The card width is computed once in
 * the constructor from the screen size. Each bind then sets the card height to a 16:9 share of
 * that width, so every card has the same size.
 */
package cn.brivovia.live.fragment.onair;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.TextUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class OnAirAdapter extends BaseListAdapter<RoomItem, OnAirAdapter.SimpleViewHolder> {

    private Context mContext;
    /**
     * Card width in pixels. It is set only in the constructor, so it keeps the orientation that
     * was current when the adapter was created.
     */
    private int width;

    public OnAirAdapter(final Context mContext) {
        super();
        this.mContext = mContext;
        // Three divider widths are removed from the screen size and the rest is halved between the
        // two columns. For example, a 1080 px screen with a 10 px divider gives (1080 - 30) / 2 =
        // 525 px. In landscape the screen height is split instead of the width.
        int dsplit = mContext.getResources().getDimensionPixelSize(R.dimen.categroy_divider);
        if(this.mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            width = (ScreenUtil.getScreenHeight(mContext) - dsplit * 3) / 2;
        } else {
            width = (ScreenUtil.getScreenWidth(mContext) - dsplit * 3) / 2;
        }
    }

    @Override
    public OnAirAdapter.SimpleViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_onair, parent, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OnAirAdapter.SimpleViewHolder holder, int position) {
        final RoomItem item = getItem(position);
        holder.textLivetitle.setText(item.getTitle());
        holder.textLiveDesc.setText(item.getSummary());
        holder.textGuestNumber.setText(TextUtil.formatCount(item.getOnlineCount()));
        // The item's parent must give it LinearLayout params, or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.layoutItem.getLayoutParams();
        // With integer division, a 525 px width gives 525 * 9 / 16 = 295 px of height.
        params.height = width * 9 / 16;
        // A blank URL clears the image view.
        if(TextUtil.isNotBlank(item.getImageUrl())) {
            final Uri uri = Uri.parse(item.getImageUrl());
            // A ratio of 1.77 is close to 16:9, which matches the card height set above.
            holder.iv.setAspectRatio(1.77f);
            holder.iv.setImageURI(uri);
        } else {
            holder.iv.setImageURI((Uri) null);
        }
    }

    /**
     * Finds each card view once per inflated item, so a bind only assigns values.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout layoutItem;
        public final TextView textLivetitle;
        public final TextView textLiveDesc;
        public final TextView textGuestNumber;
        public final SimpleDraweeView iv;

        public SimpleViewHolder(View view) {
            super(view);
            textLivetitle = (TextView) view.findViewById(R.id.text_live_title);
            textLiveDesc = (TextView) view.findViewById(R.id.text_live_desc);
            textGuestNumber = (TextView) view.findViewById(R.id.text_guest_number);
            iv = (SimpleDraweeView) view.findViewById(R.id.item_pic);
            layoutItem = (RelativeLayout) view.findViewById(R.id.rl_live_item);
        }
    }


}
