/*
 * Forwards a tap to the static SubNotOnAirItemViewHolder.handleItemClick, passing the holder given
 * at construction, so all handling lives there.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

/**
 * 未开播订阅item点击监听
 * 
 */
final class SubNotOnAirClickListener implements View.OnClickListener {

    final SubNotOnAirItemViewHolder holder;

    SubNotOnAirClickListener(SubNotOnAirItemViewHolder subNotOnAirItemViewHolder) {
        holder = subNotOnAirItemViewHolder;
    }

    @Override
    public void onClick(View v) {
        SubNotOnAirItemViewHolder.handleItemClick(holder);
    }
}
