/*
 * Forwards a tap on the first banner to BannerViewHolder.handleBannerClick with element 0 of the
 * holder's data array. The tap does nothing when the data or array is null or empty.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

/**
 * 第一个banner图监听
 * 
 */
final class BannerFirstClickListener implements View.OnClickListener {

    final BannerViewHolder holder;

    BannerFirstClickListener(BannerViewHolder bannerViewHolder) {
        holder = bannerViewHolder;
    }

    @Override
    public void onClick(View v) {
        if ((this.holder.data != null) && this.holder.data.array != null && this.holder.data.array.length > 0) {
            BannerViewHolder.handleBannerClick(holder, this.holder.data.array[0]);
        }
    }
}
