/*
 * Caches the row's text_chat_content view, so getView does not have to search for it on each bind.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;

class ItemViewHolder {
    public TextView textView;

    public ItemViewHolder(View view) {
        textView = (TextView) view.findViewById(R.id.text_chat_content);

    }
}
