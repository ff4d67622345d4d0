/*
 * On tap, casts the holder's listener to BannerItemListener and passes the holder's anchor to
 * onPressItem. The anchor is read at click time, and nothing happens when no listener is set.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.listener.BannerItemListener;

/**
 * 主播点击监听
 * 
 */
final class StarAnchorClickListener implements View.OnClickListener {

    final StarAnchorHolder holder;

    StarAnchorClickListener(StarAnchorHolder starAnchorHolder) {
        this.holder = starAnchorHolder;
    }

    @Override
    public void onClick(View v) {
        BannerItemListener listener = (BannerItemListener) holder.getListener();
        if (listener != null) {
            listener.onPressItem(holder.anchor);
        }
    }
}
