/*
 * List row that holds two side-by-side banner views for live rooms, filled from one BannerViewData
 * per position. The constructor builds a horizontal row with two equal-weight LiveBannerView
 * children and appends it to the item view. onBindData fills each banner with an image, a summary,
 * a viewer count or relative view time, and the anchor name, then sets the first-row spacer and
 * top margin. Taps go through click listener classes that report the pressed BannerViewDataItem to
 * the BannerItemListener taken from getListener at bind time.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.util.ViewIdGenerator;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.util.DateUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.BannerListModel;
import cn.brivovia.live.model.pojo.BannerViewData;
import cn.brivovia.live.model.pojo.BannerViewDataItem;
import cn.brivovia.live.view.LiveBannerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BannerViewHolder extends ItemViewHolder<BannerListModel> implements View.OnClickListener {

	/**
	 * Outer and inner horizontal margins read from resources; the two banners use them in mirrored
	 * order.
	 */
	private int itemSpacingStart, itemSpacingEnd;

	/**
	 * Holds the two banners built in the constructor; data.array is indexed into this list.
	 */
	private List<LiveBannerView> banners = new ArrayList<LiveBannerView>();

	private LinearLayout container, rowLayout;

	BannerViewData data;

	BannerItemListener listener;

	// Forwards a pressed banner item to the listener.
	static void pressItem(BannerViewHolder holder, BannerViewDataItem item) {
		// The listener is only set in onBindData, so presses before the first bind do nothing.
		if (holder.listener != null) {
			holder.listener.onPressItem(item);
		}
	}

	static void handleBannerClick(BannerViewHolder holder, BannerViewDataItem item) {
		pressItem(holder, item);
	}

	// Tells the listener which room was opened.
	void setAd(BannerViewDataItem item) {
		pressItem(this, item);
	}

	@Override
	public void onBindData(ListDataModel data, int position) {
		BannerListModel model = (BannerListModel) data;
		// Taken again on every bind, so a recycled holder reports to the current listener.
		listener = (BannerItemListener) getListener();
		
		BannerViewData bannerData = (BannerViewData) model.getItem(position);
		boolean showViewTime = model.showViewTime;
		if (bannerData != null) {
			this.data = bannerData;
			// Expects at most two entries, one for each banner built in the constructor. A null
			// entry hides its banner with INVISIBLE, which keeps its space in the row.
			if (this.data != null && this.data.array.length > 0) {
				for (int i = 0; i < this.data.array.length; i++) {
					if (this.data.array[i] != null) {
						String count = "";
						// Counts above 100000 are shown in ten-thousands with one decimal, so
						// 123456 becomes 12.3万. Counts up to and including 100000 are shown as
						// plain digits.
						if (this.data.array[i].onlineCount > 100000) {
							float tenThousands = this.data.array[i].onlineCount * 1f / 10000f;
							count = new DecimalFormat(".0").format(tenThousands)+"万";
						} else {
							count = String.valueOf(this.data.array[i].onlineCount);
						}
						// With showViewTime, a relative time replaces the count; viewTime and the
						// current time are both divided by 1000 before formatting.
						if (showViewTime) {
							banners.get(i).setData(this.data.array[i].imageUrl,
									this.data.array[i].summary, DateUtil.formatRelativeTime(
											this.data.array[i].viewTime.longValue() / 1000,
											System.currentTimeMillis() / 1000),
									this.data.array[i].anchorNickName,showViewTime);
						} else {
							banners.get(i).setData(
									this.data.array[i].imageUrl,
									this.data.array[i].summary,
									count,
									this.data.array[i].anchorNickName,showViewTime);
						}
						// Installs a per-index click listener on every bind, replacing the ones
						// set in the constructor.
						banners.get(i).setOnClickListener(new BannerClickListener(this,i));
						banners.get(i).setVisibility(View.VISIBLE);
					} else {
						banners.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}

			// On the first row, the spacer follows showFirstMargin and the row gets the normal top
			// padding. Other rows hide the spacer and get no top margin. Both values are set in
			// every case because holders are recycled.
			if (position == 0) {
				if (model.showFirstMargin) {
					container.findViewById(R.id.first_item_marge)
							.setVisibility(View.VISIBLE);
				} else {
					container.findViewById(R.id.first_item_marge)
							.setVisibility(View.GONE);
				}

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowLayout
						.getLayoutParams();
				lp.topMargin = (int) rowLayout
						.getContext()
						.getResources()
						.getDimensionPixelOffset(
								R.dimen.live_list_normal_padding);
				rowLayout.setLayoutParams(lp);

			} else {
				container.findViewById(R.id.first_item_marge).setVisibility(
						View.GONE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rowLayout
						.getLayoutParams();
				lp.topMargin = 0;
				rowLayout.setLayoutParams(lp);
			}
		}
	}

	public BannerViewHolder(View itemView) {
		super(itemView);

		// 创建动态布局添加banner
		Resources res = itemView.getResources();
		// Dimensions are truncated to whole pixels.
		itemSpacingStart = (int) res
				.getDimension(R.dimen.live_list_left_mix_padding); // 左外间距
		itemSpacingEnd = (int) res
				.getDimension(R.dimen.live_banner_item_margin);

		container = (LinearLayout) itemView;
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = null;

		Context ctx = itemView.getContext();
		layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// The first banner has the outer margin on the left and the inner margin on the right, and
		// the second mirrors this. A start of 12 and an end of 4 give 12|4 for the first and 4|12
		// for the second.
		layoutParam.setMargins(itemSpacingStart, 0, itemSpacingEnd, 0);
		LiveBannerView item = new LiveBannerView(ctx);
		item.setLayoutParams(layoutParam);
		banners.add(item);
		layout.addView(item);

		item.setOnClickListener(new BannerFirstClickListener(this)); // 第一个节目的点击响应
		LinearLayout.LayoutParams layoutParma2 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		layoutParma2.setMargins(itemSpacingEnd, 0, itemSpacingStart, 0);
		item = new LiveBannerView(ctx);
		item.setLayoutParams(layoutParma2);
		banners.add(item);
		layout.addView(item);

		item.setOnClickListener(new BannerSecondClickListener(this));
		layout.setId(ViewIdGenerator.generateViewId());
		layout.setLayoutParams(lparams);
		rowLayout = layout;
		container.addView(rowLayout);
	}

	@Override
	public void onClick(View v) {
	}
}
