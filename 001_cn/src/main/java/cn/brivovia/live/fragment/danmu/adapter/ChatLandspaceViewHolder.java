/*
 * Holds the text view of one landscape chat row, looked up once when the row is inflated, plus the
 * adapter that owns it.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;

class ChatLandspaceViewHolder {
    TextView textContent;
    final ChatLandspaceAdapter adapter;

    public ChatLandspaceViewHolder(ChatLandspaceAdapter adapter, View view) {
        this.adapter = adapter;
        textContent = (TextView) view.findViewById(R.id.text_chat_content);
    }
}
