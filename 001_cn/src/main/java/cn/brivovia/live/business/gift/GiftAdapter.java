/*
 * Binds gift entries to RecyclerView rows that show each gift's logo and name, and highlights at
 * most one row by position. The selected index starts at -1, meaning none. setSelectedPosition
 * refreshes every row so the old highlight goes away and the new one is drawn.
 * clearSelectedPosition only resets the index and leaves rows as drawn until they bind again.
 */
package cn.brivovia.live.business.gift;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.common.util.TextUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class GiftAdapter extends BaseListAdapter<GiftConfig.Gift, GiftAdapter.ItemViewHolder> {

    private Context context;
    /**
     * -1 never equals a bound position, so no row is highlighted.
     */
    private int selectedPosition = -1;

    public GiftAdapter(Context context) {
        this.context = context;
    }

    /**
     * 创建ViewHolder，并在这里实例化ViewHolder的View
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_gift, parent,
                false));
        return itemViewHolder;
    }

    /**
     * 绑定ViewHolder，在这里对内容填充
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GiftConfig.Gift giftInfo = getItem(position);
        String logoUrl = giftInfo.getLogo();
        // With a blank logo the image view is cleared.
        if (TextUtil.isNotBlank(logoUrl)) {
            holder.draweeView.setImageURI(Uri.parse(logoUrl));
        } else {
            // Rows are recycled, so without clearing, a reused row would keep the previous gift's
            // image.
            holder.draweeView.setImageURI((Uri) null);
        }

        holder.textGiftName.setText(giftInfo.getName());

        // Both branches set a background, so a recycled row that was highlighted is reset when it
        // binds another position.
        if (selectedPosition == position) {
            holder.rlContent.setBackgroundResource(R.drawable.bg_text_selected_gift_number);
        } else {
            holder.rlContent.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void clearSelectedPosition() {
        this.selectedPosition = -1;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlContent;
        SimpleDraweeView draweeView;
        TextView textGiftName;
        public ItemViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            draweeView=(SimpleDraweeView)itemView.findViewById(R.id.item_pic);
            textGiftName = (TextView) itemView.findViewById(R.id.text_gift_name);
        }
    }
}
