/*
 * Binds one live search result row: a rounded avatar, the nickname with the search keyword
 * highlighted, a fan count and a live badge. Each bind refreshes listener from getListener() and
 * replaces the root's click listener with one that carries the item just bound. The static
 * openLiveRoom and notifyItemPressed pass a pressed item on to that listener and do nothing when
 * none is set. When the model returns null for a position, the row's views are left as they were.
 */
package cn.brivovia.live.adapter.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.LiveSearchModel;
import cn.brivovia.live.model.pojo.LiveSearchResult;
import cn.brivovia.live.view.LiveBannerView;

import java.util.ArrayList;
import java.util.List;

public class SearchLiveHolder extends ItemViewHolder<LiveSearchModel> implements View.OnClickListener {
    private List<LiveBannerView> bannerViews = new ArrayList<>();
    /**
     * Last non-null item bound; a null item at a later position leaves it unchanged.
     */
    private LiveSearchResult.LiveSearchItem searchItem;
    BannerItemListener listener;
    private NGImageView avatarView;
    private TextView nameView;
    private TextView fansView;
    private TextView liveBadgeView;
    private View rootView;

    /**
     * Pixel sizes read once from dimension resources in the constructor and passed to each avatar
     * load in onBindData.
     */
    private int avatarSize;
    private int nameSize;
    private int badgeSize;

    public SearchLiveHolder(View root) {
        super(root);

        rootView = root;
        avatarView = (NGImageView) root.findViewById(R.id.live_avatar);
        nameView = (TextView) root.findViewById(R.id.live_author_name);
        fansView = (TextView) root.findViewById(R.id.live_fans_count);
        liveBadgeView = (TextView) root.findViewById(R.id.live_living);
        avatarSize = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar);
        nameSize = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_text_size);
        badgeSize = avatarView.getContext().getResources().getDimensionPixelOffset(R.dimen.live_avatar_living_size);
    }

    /**
     * Static entry point that only forwards to notifyItemPressed on the given holder.
     */
    static void openLiveRoom(SearchLiveHolder holder, LiveSearchResult.LiveSearchItem item) {
        holder.notifyItemPressed(item);
    }

    /**
     * Reports the pressed item to the bound listener, if any.
     */
    void notifyItemPressed(LiveSearchResult.LiveSearchItem item) {
        if (listener != null) {
            listener.onPressItem(item);
        }
    }

    @Override
    public void onBindData(ListDataModel listDataModel, int position) {
        LiveSearchModel data = (LiveSearchModel) listDataModel;
        listener = (BannerItemListener) getListener();
        LiveSearchResult.LiveSearchItem detail = (LiveSearchResult.LiveSearchItem) data.getItem(position);

        if (detail != null) {
            this.searchItem = detail;
            avatarView.setImageURL(searchItem.avatar, ImageOptionsFactory.createRounded(avatarSize, nameSize, badgeSize));

            // Finds the first occurrence of the keyword. A null nickname skips the search and is
            // set as-is, and the keyword must be non-null whenever the nickname is.
            String orgin = searchItem.nickName;
            int start = -1;
            if (orgin != null) {
                start = orgin.indexOf(data.searchParam.keyword);
            }
            CharSequence str;
            // Colors only the matched range. For example, nickname "abcab" with keyword "ab" gives
            // start 0 and a span over [0, 2). A nickname without the keyword is set as plain text.
            if (start != -1) {
                SpannableString ss = new SpannableString(orgin);
                ss.setSpan(new ForegroundColorSpan(0xFFF67B29), start, data.searchParam.keyword.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                str = ss;
            } else {
                str = orgin;
            }
            nameView.setText(str);

            fansView.setText("粉丝:" + searchItem.fansNum);

            // Only isLive 0 hides the badge, and INVISIBLE keeps its layout space so the row does
            // not shift.
            if (searchItem.isLive == 0) {
                liveBadgeView.setVisibility(View.INVISIBLE);
            } else {
                liveBadgeView.setVisibility(View.VISIBLE);
            }
            // A new listener is made on each bind so the click reports this position's item,
            // because the holder is reused for other rows.
            rootView.setOnClickListener(new SearchLiveClickListener(this, detail));
        }
    }

    @Override
    public void onClick(View v) {

    }
}
