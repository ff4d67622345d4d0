/*
 * On tap, casts the holder's listener to BannerItemListener and calls onPressItem with null rather
 * than an item. Nothing happens when the holder has no listener.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.listener.BannerItemListener;

/**
 * 主播身价点击监听
 * 
 */
final class StarAnchorWorthClickListener implements View.OnClickListener {

    final StarAnchorWorthHolder holder;

    StarAnchorWorthClickListener(StarAnchorWorthHolder starAnchorWorthHolder) {
        this.holder = starAnchorWorthHolder;
    }

    @Override
    public void onClick(View v) {
        BannerItemListener listener = (BannerItemListener) holder.getListener();
        if (listener != null) {
            listener.onPressItem(null);
        }
    }
}
