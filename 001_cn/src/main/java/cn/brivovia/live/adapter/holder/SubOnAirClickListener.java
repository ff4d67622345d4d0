/*
 * Forwards a tap to the static SubOnAirItemViewHolder.handleItemClick, passing the holder given at
 * construction, so the handling lives there.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

/**
 * 开播房间点击监听
 * 
 */
final class SubOnAirClickListener implements View.OnClickListener {

    final SubOnAirItemViewHolder holder;

    SubOnAirClickListener(SubOnAirItemViewHolder subOnAirItemViewHolder) {
        holder = subOnAirItemViewHolder;
    }

    @Override
    public void onClick(View v) {
        SubOnAirItemViewHolder.handleItemClick(holder);
    }
}
