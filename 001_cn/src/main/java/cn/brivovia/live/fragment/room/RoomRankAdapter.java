/*
 * Binds RoomItem entries into a RecyclerView of live rooms and highlights the row whose room id
 * equals the one passed to the constructor. Each row shows a title, an online count, the anchor's
 * nick with a gender icon, and a cover image. getItemViewType returns the layout resource id,
 * which onCreateViewHolder inflates directly, so every row uses one layout and one
 * SimpleViewHolder.
 */
package cn.brivovia.live.fragment.room;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.common.util.TextUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class RoomRankAdapter extends BaseListAdapter<RoomItem, RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Compared with equals, so the value matters, not identity. Null highlights no row.
     */
    private Integer roomId;

    public RoomRankAdapter(Context context, Integer roomId) {
        mContext = context;
        this.roomId = roomId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
        RoomItem item = getItem(position);

        // Example: with roomId 42 and item.getRoomId() 42, the row gets color_f0f0f0. The else
        // branch resets recycled rows that were highlighted before.
        if (roomId != null && roomId.equals(item.getRoomId())) {
            simpleViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f0f0f0));
        } else {
            simpleViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        simpleViewHolder.textLiveTitle.setText(item.getTitle());
        // The online count is shown as a plain decimal string with no formatting.
        simpleViewHolder.textGuestNumber.setText(item.getOnlineCount() + "");
        simpleViewHolder.textAnchorName.setText(item.getAnchorNickName());

        // A gender other than 1 or 0 leaves the drawable from the recycled row's previous bind.
        if (item.getGender() == 1) {
            simpleViewHolder.textAnchorName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_men, 0, 0, 0);
        } else if (item.getGender() == 0) {
            simpleViewHolder.textAnchorName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_women, 0, 0, 0);
        }

        // A blank image URL clears the recycled view's previous image.
        if (TextUtil.isNotBlank(item.getImageUrl())) {
            Uri uri = Uri.parse(item.getImageUrl());
            simpleViewHolder.iv.setImageURI(uri);
        } else {
            simpleViewHolder.iv.setImageURI((Uri) null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType, so it can be passed straight to inflate.
        return new SimpleViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.live_room_rank_recycler_item;
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * tree again.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public final SimpleDraweeView iv;

        public final TextView textLiveTitle;
        public final TextView textAnchorName;
        public final TextView textGuestNumber;

        public SimpleViewHolder(View itemView) {
            super(itemView);

            iv = (SimpleDraweeView) itemView.findViewById(R.id.item_pic);
            textLiveTitle = (TextView) itemView.findViewById(R.id.text_live_title);
            textGuestNumber = (TextView) itemView.findViewById(R.id.text_guest_number);
            textAnchorName = (TextView) itemView.findViewById(R.id.text_anchor);
        }
    }
}
