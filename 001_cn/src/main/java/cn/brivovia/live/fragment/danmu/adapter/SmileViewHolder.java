/*
 * Holds the image view of one emoji grid cell, found once when the cell is created, and a
 * reference to the SmileAdapter that created it.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.live.R;

class SmileViewHolder extends RecyclerView.ViewHolder {
    ImageView imgEmoji;
    final SmileAdapter adapter;

    public SmileViewHolder(SmileAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        imgEmoji = (ImageView) itemView.findViewById(R.id.img_emoji);
    }
}
