/*
 * Binds one subscribed anchor row with avatar, cover picture, nickname, title and online count.
 * The constructor attaches a click listener that receives this holder. handleItemClick forwards to
 * notifyItemPressed, which passes the item and listener stored by the latest bind. Both fields are
 * replaced on every bind, and when no listener is set a tap does nothing.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.SubscriptModel;
import cn.brivovia.live.model.pojo.SubscriptItem;

public class SubOnAirItemViewHolder extends ItemViewHolder<SubscriptModel> implements View.OnClickListener {

    /**
     * Set on every bind even when null, so a tap after a null bind reports null.
     */
    SubscriptItem item;
    BannerItemListener listener;
    private NGImageView avatarView;
    private NGImageView coverView;
    private TextView nickView;
    private TextView titleView;
    private TextView onlineView;

    private int avatarSize;
    private int coverSize;
    private int titleSize;

    public SubOnAirItemViewHolder(View root) {
        super(root);

        avatarView = (NGImageView) root.findViewById(R.id.iv_anchor_avatar);
        coverView = (NGImageView) root.findViewById(R.id.iv_detail_pic);
        nickView = (TextView) root.findViewById(R.id.tv_anchor_nick);
        titleView = (TextView) root.findViewById(R.id.tv_anchor_title);
        onlineView = (TextView) root.findViewById(R.id.tv_online_num);

        root.setOnClickListener(new SubOnAirClickListener(this));

        // coverSize is read from the same dimension as avatarSize, and all three sizes only feed
        // the avatar's rounded image options.
        avatarSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.subscript_list_avatar_size);
        coverSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.subscript_list_avatar_size);
        titleSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.subscript_list_title_size);
    }

    static void handleItemClick(SubOnAirItemViewHolder holder) {
        holder.notifyItemPressed();
    }

    /**
     * Reports the bound item to the listener, if any.
     */
    void notifyItemPressed() {
        if (listener != null) {
            listener.onPressItem(item);
        }
    }

    @Override
    public void onBindData(ListDataModel listDataModel, int position) {
        SubscriptModel data = (SubscriptModel) listDataModel;
        listener = (BannerItemListener) getListener();
        item = (SubscriptItem) data.getItem(position);
        if (item != null) {
            // Each view is null-checked so a layout without one of these ids still binds the
            // others. With a null item nothing on screen changes.
            if (avatarView != null) {
                avatarView.setImageURL(item.avatar, ImageOptionsFactory.createRounded(avatarSize, coverSize, titleSize));
            }
            if (coverView != null) {
                // Passes a default drawable together with the cover URL.
                coverView.setImageURLWithDefault(item.imageUrl, R.drawable.img_default_course);
            }
            if (nickView != null) {
                nickView.setText(item.nickName);
            }
            if (titleView != null) {
                titleView.setText(item.title);
            }
            if (onlineView != null) {
                // Concatenating with an empty string turns the count into text, so 1520 shows as
                // "1520".
                onlineView.setText("" + item.onlineNum);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
