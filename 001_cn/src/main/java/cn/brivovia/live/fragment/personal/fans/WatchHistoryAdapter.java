/*
 * Binds watch-history entries into the live-room card layout for a two-column grid. Each card
 * shows the title, the summary, the viewing time as relative text and a 16:9 screenshot. The
 * constructor computes the column width once from the screen width, and onBindViewHolder uses it
 * to size each card's image area.
 */
package cn.brivovia.live.fragment.personal.fans;

import android.content.Context;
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
import cn.brivovia.live.business.liveapi.ddl.WatchHistoryList.WatchHistoryItem;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.TimeFormatUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class WatchHistoryAdapter extends BaseListAdapter<WatchHistoryItem, WatchHistoryAdapter.SimpleViewHolder> {
    private Context mContext;
    private int width;

    public WatchHistoryAdapter(Context context) {
        mContext = context;
        int catDiv = mContext.getResources().getDimensionPixelSize(R.dimen.categroy_divider);
        // Screen width minus three dividers (both outer edges and the gap between columns), split
        // over two columns; for a 1080 px screen and a 12 px divider this gives (1080 - 36) / 2 =
        // 522.
        width = (ScreenUtil.getScreenWidth(mContext) - catDiv * 3) / 2;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_onair, parent, false);
        return new SimpleViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        final WatchHistoryItem item = getItem(position);

        holder.textLivetitle.setText(item.getTitle());
        holder.textLiveDesc.setText(item.getSummary());

        String time = TimeFormatUtil.formatTimeAgo(item.getViewTime());
        // The viewing time goes into the view that the shared layout names for guest numbers.
        holder.textGuestNumber.setText( time);

        // The cast requires the parent of rl_live_item in recycler_item_onair to be a
        // LinearLayout, otherwise binding throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutItem.getLayoutParams();
        // 16:9 height from the column width using integer division: 522 * 9 / 16 = 293.
        layoutParams.height = width * 9 / 16;

        String pic = item.getScreenshot();
        // With a blank screenshot the image view is cleared, so a recycled holder does not keep
        // whatever it showed before.
        if (TextUtil.isNotBlank(pic)) {
            Uri searchUri = Uri.parse(pic);
            // 1.77 is roughly 16 / 9, matching the height set above.
            holder.iv.setAspectRatio(1.77f);
            holder.iv.setImageURI(searchUri);
        } else {
            holder.iv.setImageURI((Uri) null);
        }
    }

    /**
     * Looks up each card's views once per inflated item, so binding needs no further lookups.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView textLivetitle;
        public final TextView textLiveDesc;
        public final TextView textGuestNumber;
        public final SimpleDraweeView iv;
        public final RelativeLayout layoutItem;

        /*
         * Instantiate a new ViewHolder and field variables.
         */
        public SimpleViewHolder(View itemView) {
            super(itemView);
            textLivetitle = (TextView) itemView.findViewById(R.id.text_live_title);
            textLiveDesc = (TextView) itemView.findViewById(R.id.text_live_desc);
            textGuestNumber = (TextView) itemView.findViewById(R.id.text_guest_number);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.item_pic);
            layoutItem = (RelativeLayout) itemView.findViewById(R.id.rl_live_item);
        }
    }
}
