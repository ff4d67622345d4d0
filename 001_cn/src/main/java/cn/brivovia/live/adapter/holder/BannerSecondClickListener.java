/*
 * Forwards a tap on the second banner to BannerViewHolder.handleBannerClick with element 1 of the
 * holder's data array. The tap does nothing unless the array holds at least two entries.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

/**
 * 第二个banner图监听
 * 
 */
final class BannerSecondClickListener implements View.OnClickListener {

    final BannerViewHolder holder;

    BannerSecondClickListener(BannerViewHolder bannerViewHolder) {
        holder = bannerViewHolder;
    }

    @Override
    public void onClick(View v) {
        if ((this.holder.data != null) && this.holder.data.array != null && this.holder.data.array.length > 1) {
            BannerViewHolder.handleBannerClick(holder, this.holder.data.array[1]);
        }
    }
}
