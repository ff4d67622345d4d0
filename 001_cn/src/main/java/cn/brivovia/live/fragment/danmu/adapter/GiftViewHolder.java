/*
 * Extends the shared text holder with the gift count view and the Fresco SimpleDraweeView for the
 * gift picture, both looked up in the gift row layout.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;

import com.facebook.drawee.view.SimpleDraweeView;

class GiftViewHolder extends ItemViewHolder {
    public TextView textGiftNum;
    public SimpleDraweeView draweeView;

    public GiftViewHolder(View view) {
        super(view);
        textGiftNum = (TextView) view.findViewById(R.id.text_gift_num);
        draweeView = (SimpleDraweeView) view.findViewById(R.id.item_pic);
    }
}
