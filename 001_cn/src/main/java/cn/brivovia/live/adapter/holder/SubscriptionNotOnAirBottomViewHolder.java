/*
 * Shows a titled list of recommended anchor cards built from JSON in the bound item's bottomData.
 * Each card has a nickname, fan text, avatar and subscribe button. onBindData removes the cards
 * added by the previous bind, inflates one card per parsed entry and tags each button with its
 * entry. onClick reads that tag back and sends an im_chat_enter_chat message with the single-chat
 * biz type for that anchor. The root must be a LinearLayout that already contains the title view.
 */
package cn.brivovia.live.adapter.holder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.im.chat.ImConstants;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.SubscriptModel;
import cn.brivovia.live.model.pojo.SubscriptItem;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionNotOnAirBottomViewHolder extends ItemViewHolder<SubscriptModel>
        implements View.OnClickListener {
    private LinearLayout container;
    private BannerItemListener listener;

    /**
     * Cards added by the latest bind, kept so the next bind can remove exactly those and leave the
     * title in place.
     */
    private List<View> cardViews;
    private LayoutInflater inflater;

    private int avatarSize;
    private int nameSize;
    private int badgeSize;

    public SubscriptionNotOnAirBottomViewHolder(View root) {
        super(root);
        container = (LinearLayout) root;
        inflater = LayoutInflater.from(root.getContext());
        TextView title = (TextView) container.findViewById(R.id.tv_anchor_title);
        title.setText(R.string.recommend_other);
        avatarSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar);
        nameSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_text_size);
        badgeSize = root.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_living_size_large);
    }

    @Override
    public void onBindData(ListDataModel listDataModel, int position) {
        SubscriptModel data = (SubscriptModel) listDataModel;
        listener = (BannerItemListener) getListener();
        SubscriptItem item = (SubscriptItem) data.getItem(position);
        String bottomData = item.bottomData;
        // Only null returns early. A non-null bottomData must hold a list value, because
        // toString() is called on that value.
        if (bottomData == null) {
            return;
        }
        Object list = ScreenUtil.getJsonValue(ScreenUtil.toJSONObject(bottomData), "list");
        List<SubscriptItem> subscripts = JSON.parseArray(list.toString(), SubscriptItem.class);
        // Removing the old cards first keeps a rebind from stacking a second set below the first.
        if (cardViews != null) {
            for (View v : cardViews) {
                container.removeView(v);
            }
        }
        cardViews = new ArrayList<>();
        for (SubscriptItem subscript : subscripts) {
            // Inflated without a parent, so the card takes default layout params when it is added
            // to the container.
            View group = inflater.inflate(R.layout.live_room_anchor_group_item, null);
            TextView nick = (TextView) group.findViewById(R.id.anchor_nick);
            TextView intro = (TextView) group.findViewById(R.id.anchor_intro);
            NGImageView icon = (NGImageView) group.findViewById(R.id.image_icon);
            NGBorderButton subBtn = (NGBorderButton) group.findViewById(R.id.btn_subscribe);
            nick.setText(subscript.nickName);
            intro.setText(subscript.fansNum);
            icon.setImageURL(subscript.avatar, ImageOptionsFactory.createRounded(avatarSize, nameSize, badgeSize));

            // invite 0 gives an enabled subscribe button. Any other value shows the subscribed
            // label and disables the button, and a disabled button delivers no clicks.
            if (subscript.invite == 0) {
                subBtn.setText(container.getResources().getString(R.string.subscript));
                subBtn.setEnabled(true);
            } else {
                subBtn.setText(container.getResources().getString(R.string.subscripted));
                subBtn.setEnabled(false);
            }
            subBtn.setOnClickListener(this);
            // The tag is onClick's only link from the tapped button back to its entry.
            subBtn.setTag(subscript);
            cardViews.add(group);
            container.addView(group);
        }
    }

    @Override
    public void onClick(View v) {
        Object sub = v.getTag();
        // The instanceof check also rejects a null tag. The message targets the entry's ucid with
        // a fixed content type and fixed text.
        if (sub instanceof SubscriptItem) {
            Bundle bundle = new Bundle();
            bundle.putInt("biz_type", ImConstants.BizType.SINGLE_CHAT.value);
            bundle.putLong("target_id", ((SubscriptItem) sub).ucid);
            bundle.putInt("content_type",4);
            bundle.putString("content", "全民直播时代，再不开播你就OUT了，<a href='http://www.gamehub.example/yob?pageType=game_detail&gameId=701739'>成为主播>></a> ");
            EventCenter.getInstance().getEnvironment().sendMessage("im_chat_enter_chat", bundle);
        }
    }
}
