/*
 * Binds category room items into list rows showing a cover image, title, online count, and anchor
 * name with a gender icon. getItemViewType returns the row layout resource itself, and
 * onCreateViewHolder inflates whatever it receives as viewType, so every row uses that one layout.
 * SimpleViewHolder looks up the four child views once per inflated row, so binding only has to set
 * values.
 */
package cn.brivovia.live.fragment.roomList;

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

public class GameLiveListAdapter extends BaseListAdapter<RoomItem, RecyclerView.ViewHolder> {
    private final Context mContext;

    public GameLiveListAdapter(Context oContext) {
        mContext = oContext;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds SimpleViewHolder.
        SimpleViewHolder simpleViewHolder = (SimpleViewHolder) holder;
        RoomItem item = getItem(position);
        simpleViewHolder.textLiveTitle.setText(item.getTitle());
        // Concatenating with an empty string turns the count into text; passing the int straight
        // to setText would be read as a string resource id.
        simpleViewHolder.textGuestNumber.setText("" + item.getOnlineCount());
        simpleViewHolder.textAnchorName.setText(item.getAnchorNickName());
        // Gender 1 picks the male icon and 0 the female icon, drawn to the left of the anchor
        // name.
        if (item.getGender() == 1) {
            simpleViewHolder.textAnchorName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_men, 0, 0, 0);
        } else if (item.getGender() == 0) {
            simpleViewHolder.textAnchorName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_women, 0, 0, 0);
        }
        if (TextUtil.isNotBlank(item.getImageUrl())) {
            Uri uri = Uri.parse(item.getImageUrl());
            simpleViewHolder.iv.setImageURI(uri);
        } else {
            simpleViewHolder.iv.setImageURI((Uri) null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id here (see getItemViewType); attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new SimpleViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.category_recycler_item;
    }


    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final SimpleDraweeView iv;
        public final TextView textLiveTitle;
        public final TextView textGuestNumber;
        public final TextView textAnchorName;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.item_pic);
            textLiveTitle = (TextView) itemView.findViewById(R.id.text_live_title);
            textGuestNumber = (TextView) itemView.findViewById(R.id.text_guest_number);
            textAnchorName = (TextView) itemView.findViewById(R.id.text_anchor);
        }
    }
}
