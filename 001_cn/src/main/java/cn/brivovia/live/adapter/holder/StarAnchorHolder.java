/*
 * Binds one row of an anchor ranking: avatar, nickname, a worth figure, a rank marker and a live
 * badge. The click listener is attached once in the constructor and receives this holder. anchor
 * is replaced on each bind that yields a non-null item. A null item leaves both the views and
 * anchor as they were.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.model.StarAnchorListModel;
import cn.brivovia.live.model.pojo.StarAnchor;

public class StarAnchorHolder extends ItemViewHolder<StarAnchorListModel> {
    /**
     * Most recently bound non-null item, package-visible on the holder that the constructor's
     * click listener receives.
     */
    StarAnchor anchor;
    private NGImageView avatarView;
    private TextView nameView;
    private TextView worthView;
    private TextView liveBadgeView;
    private TextView sortView;

    private int avatarSize;
    private int nameSize;
    private int badgeSize;

    public StarAnchorHolder(View root) {
        super(root);

        sortView = (TextView) root.findViewById(R.id.sort_num);
        avatarView = (NGImageView) root.findViewById(R.id.live_avatar);
        nameView = (TextView) root.findViewById(R.id.live_author_name);
        worthView = (TextView) root.findViewById(R.id.contribution_value);
        liveBadgeView = (TextView) root.findViewById(R.id.live_living);
        avatarSize = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar);
        nameSize = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_text_size);
        badgeSize = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_living_size);
        root.setOnClickListener(new StarAnchorClickListener(this));
    }

    @Override
    public void onBindData(ListDataModel listDataModel, int position) {
        StarAnchorListModel data = (StarAnchorListModel) listDataModel;
        StarAnchor detail = (StarAnchor) data.getItem(position);
        if (detail != null) {
            this.anchor = detail;
            avatarView.setImageURL(anchor.imageUrl, ImageOptionsFactory.createRounded(avatarSize, nameSize, badgeSize));
            nameView.setText(anchor.nickName);
            // Cleared before the rank check so a recycled row never keeps a number from an earlier
            // bind; ranks 1 to 3 then show only a background.
            sortView.setText("");
            // Values of 100000 or more are narrowed to int and passed through
            // TextUtil.formatCount. Smaller values print in full.
            if (anchor.worth >= 100000) {
                worthView.setText(TextUtil.formatCount((int) anchor.worth));
            } else {
                worthView.setText(String.valueOf(anchor.worth));
            }
            // Ranks 1, 2 and 3 get the gold, silver and copper backgrounds. Any other rank clears
            // the background with resource 0 and prints the number, so sort 4 shows "4".
            if (detail.sort == 1) {
                sortView.setBackgroundResource(R.drawable.live_list_gold);
            } else if (detail.sort == 2) {
                sortView.setBackgroundResource(R.drawable.live_list_silver);
            } else if (detail.sort == 3) {
                sortView.setBackgroundResource(R.drawable.live_list_copper);
            } else {
                sortView.setBackgroundResource(0);
                sortView.setText("" + anchor.sort);
            }
            // isLive 0 hides the badge but keeps its space; any other value shows it.
            if (anchor.isLive == 0) {
                liveBadgeView.setVisibility(View.INVISIBLE);
            } else {
                liveBadgeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
