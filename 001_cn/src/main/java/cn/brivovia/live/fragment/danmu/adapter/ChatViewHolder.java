/*
 * Holder for chat rows; it adds nothing to ItemViewHolder's text view.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.view.View;

class ChatViewHolder extends ItemViewHolder {
    public ChatViewHolder(View view) {
        super(view);
    }
}
