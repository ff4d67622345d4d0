/*
 * Builds an ad column of up to four banner tiles, laid out as two horizontal rows of two, and
 * fills them from AdColumnData. setupViews creates the rows once. Each createRow call appends its
 * left and then its right LiveBannerView to banners, so indexes 0–1 belong to the first row and
 * 2–3 to the second. bindContent maps list item i to banners[i] and attaches a click listener
 * carrying that index. It then shows zero, one or two rows depending on the list size. setupViews
 * must run before bindContent, because the rows and banners it fills exist only after it.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.util.ViewIdGenerator;
import cn.brivovia.live.R;
import cn.brivovia.live.model.pojo.AdColumnResult;
import cn.brivovia.live.view.LiveBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位Holder
 * 
 */
public final class AdColumnHolder extends HomeBaseHolder {

    /**
     * Filled only by createRow, two entries per row, always left before right.
     */
    List<LiveBannerView> banners = new ArrayList<LiveBannerView>();

    private LinearLayout leftRow;

    private LinearLayout rightRow;

    private int edgeMargin;

    private int innerMargin;

    public AdColumnHolder(View itemView) {
        super(itemView);
        // Both margins are read once here in pixels. createRow puts edgeMargin on the outer side
        // of each tile and innerMargin on the side facing its neighbour.
        edgeMargin = (int) context.getResources().getDimension(R.dimen.live_page_horizontal_margin);
        innerMargin = (int) context.getResources().getDimension(R.dimen.live_layout_margin);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Rows are built only while banners is still empty, so calling setupViews again on a
        // reused holder adds no more rows.
        if (banners.size() <= 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            leftRow = createRow(context);
            leftRow.setLayoutParams(params);
            contentContainer.addView(leftRow);
            rightRow = createRow(context);
            rightRow.setLayoutParams(params);
            contentContainer.addView(rightRow);
        }
    }

    @Override
    public void bindContent() {
        AdColumnResult.AdColumnData adData = (AdColumnResult.AdColumnData) this.data;
        titleView.setText(adData.title);

        if (adData != null && adData.list.size() > 0) {
            // The loop stops at whichever is shorter, the list or the four tiles, so items past
            // the fourth are never shown.
            for (int i = 0; i < adData.list.size() && i < banners.size(); i++) {
                banners.get(i).setData(adData.list.get(i).imgUrl, adData.list.get(i).summary, adData.list.get(i).onlineCount + "", adData.list.get(i).title);
                banners.get(i).setOnClickListener(new AdColumnClickListener(this, adData, i));
            }
            // Example: with 3 items, tiles 0–2 get data but only the first row is shown, so the
            // third tile stays hidden. With 1 item, both rows are hidden.
            if (adData.list.size() < 2) {
                leftRow.setVisibility(View.GONE);
                rightRow.setVisibility(View.GONE);
            } else if (adData.list.size() < 4) {
                leftRow.setVisibility(View.VISIBLE);
                rightRow.setVisibility(View.GONE);
            } else {
                leftRow.setVisibility(View.VISIBLE);
                rightRow.setVisibility(View.VISIBLE);
            }
        }
        headerView.setOnClickListener(new AdColumnClickListener2(this));
    }

    private LinearLayout createRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both tiles makes them split the row width equally.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        leftParams.setMargins(edgeMargin, 0, innerMargin, 0);
        LiveBannerView left = new LiveBannerView(context);
        left.setLayoutParams(leftParams);
        banners.add(left);
        linearLayout.addView(left);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        rightParams.setMargins(innerMargin, 0, edgeMargin, 0);
        LiveBannerView right = new LiveBannerView(context);
        right.setLayoutParams(rightParams);
        banners.add(right);
        linearLayout.addView(right);
        linearLayout.setId(ViewIdGenerator.generateViewId());
        return linearLayout;
    }

}
