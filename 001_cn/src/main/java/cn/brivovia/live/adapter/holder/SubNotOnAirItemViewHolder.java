/*
 * Binds one subscribed anchor row: avatar, nickname and a relative time built from startTime, plus
 * a top spacer that only the first row shows. The root click listener is set once in the
 * constructor and reaches the holder. handleItemClick calls notifyItemPressed, which passes the
 * fields item and listener to that listener. Both fields are rewritten on every bind.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.util.DateUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.SubscriptModel;
import cn.brivovia.live.model.pojo.SubscriptItem;

public class SubNotOnAirItemViewHolder extends ItemViewHolder<SubscriptModel> implements View.OnClickListener {

    /**
     * Overwritten on every bind even when null, so a tap after a null bind reports null to the
     * listener.
     */
    SubscriptItem item;
    BannerItemListener listener;
    private NGImageView avatarView;
    private TextView nickView;
    private TextView timeView;
    private View topMarginView;

    private int avatarSize;
    private int nameSize;
    private int badgeSize;

    public SubNotOnAirItemViewHolder(View root) {
        super(root);
        avatarSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar);
        nameSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_text_size);
        badgeSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_living_size_large);
        avatarView = (NGImageView) root.findViewById(R.id.iv_anchor_avatar);
        nickView = (TextView) root.findViewById(R.id.tv_anchor_nick);
        timeView = (TextView) root.findViewById(R.id.tv_last_on_air_time);
        topMarginView = root.findViewById(R.id.view_margin_top);
        root.setOnClickListener(new SubNotOnAirClickListener(this));
    }

    static void handleItemClick(SubNotOnAirItemViewHolder holder) {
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
            // Each view is null-checked, so a layout lacking one of these ids still binds the
            // others.
            if (avatarView != null) {
                avatarView.setImageURL(item.avatar, ImageOptionsFactory.createRounded(avatarSize, nameSize, badgeSize));
            }
            if (nickView != null) {
                nickView.setText(item.nickName);
            }
            if (timeView != null) {
                // The start time and the current time are both divided by 1000, so the formatter
                // receives two values in the same unit.
                timeView.setText("上次开播:"
                        + DateUtil.formatRelativeTime(Long.valueOf(item.startTime) / 1000, System.currentTimeMillis() / 1000));
            }
        }

        // Runs even when item is null. Only position 0 shows the spacer, and GONE removes its
        // space in every other row.
        if (position == 0) {
            topMarginView.setVisibility(View.VISIBLE);
        } else {
            topMarginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
