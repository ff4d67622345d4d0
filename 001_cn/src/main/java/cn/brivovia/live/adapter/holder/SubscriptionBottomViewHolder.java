/*
 * Shows a line of two banner slots built in code and filled from a JSON string carried by the
 * bound item. The constructor appends one horizontal line holding both LiveBannerViews to the
 * root, which must be a LinearLayout. onBindData parses bottomData into BannerViewData groups and
 * writes each group's entries into the slot with the same index. Each filled slot gets a click
 * listener that carries its group and slot index.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.util.ViewIdGenerator;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.SubscriptModel;
import cn.brivovia.live.model.pojo.BannerViewData;
import cn.brivovia.live.model.pojo.SubscriptItem;
import cn.brivovia.live.view.LiveBannerView;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBottomViewHolder extends ItemViewHolder<SubscriptModel> implements View.OnClickListener {
    /**
     * Holds exactly the two views created in the constructor; entry j of a parsed group is written
     * to view j here.
     */
    private List<LiveBannerView> bannerViews = new ArrayList<>();
    private List<BannerViewData> banners;
    private BannerItemListener listener;
    private int leftMargin;
    private int rightMargin;
    private LinearLayout container;

    public SubscriptionBottomViewHolder(View root) {
        super(root);
        leftMargin = (int) root.getResources().getDimension(R.dimen.live_list_item_margin);
        rightMargin = (int) root.getResources().getDimension(R.dimen.live_list_item_margin_right);
        container = (LinearLayout) root;
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Context context = root.getContext();
        final LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the line evenly between the two banners.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        final LiveBannerView bannerView = new LiveBannerView(context);
        bannerView.setLayoutParams(layoutParams);
        bannerViews.add(bannerView);
        line.addView(bannerView);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Margins mirror the first banner's, so the outer edges get leftMargin and the gap between
        // the banners is twice rightMargin.
        layoutParams2.setMargins(rightMargin, 0, leftMargin, 0);
        final LiveBannerView bannerView2 = new LiveBannerView(context);
        bannerView2.setLayoutParams(layoutParams2);
        bannerViews.add(bannerView2);
        line.addView(bannerView2);

        line.setId(ViewIdGenerator.generateViewId());
        line.setLayoutParams(containerLayoutParams);
        container.addView(line);
    }

    @Override
    public void onBindData(ListDataModel listDataModel, int position) {
        SubscriptModel data = (SubscriptModel) listDataModel;
        listener = (BannerItemListener) getListener();
        final SubscriptItem item = (SubscriptItem) data.getItem(position);
        // getItem must return a non-null item here. An empty or null bottomData returns early and
        // leaves the banners from the previous bind on screen.
        String bottomData = item.bottomData;
        if (TextUtils.isEmpty(bottomData)) {
            return;
        }
        banners = BannerViewData.parse(bottomData);
        // The same two views are reused for every group, so a later group overwrites what an
        // earlier one wrote. Null or empty groups are skipped.
        for (int i = 0; i < banners.size(); i++) {
            BannerViewData bv = banners.get(i);
            if (bv == null || bv.array.length <= 0) {
                continue;
            }
            for (int j = 0; j < bv.array.length; j++) {
                if (bv.array[j] != null) {
                    bannerViews.get(j).setData(bv.array[j].imageUrl, bv.array[j].title,
                            "" + bv.array[j].onlineCount, bv.array[j].anchorNickName);
                    bannerViews.get(j).setOnClickListener(new SubscriptionBottomClickListener(this, bv, j));
                    bannerViews.get(j).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the empty slot's space, so the other banner stays in its
                    // half of the line.
                    bannerViews.get(j).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
