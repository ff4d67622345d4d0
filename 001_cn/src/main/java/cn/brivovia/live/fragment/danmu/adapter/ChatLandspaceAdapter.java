/*
 * List adapter for the landscape chat that shows styled messages, each row colored by its position
 * in a repeating cycle of five backgrounds. New messages come in through refreshContent, which
 * caps the list at 50 by clearing it.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.live.R;

import java.util.ArrayList;
import java.util.List;

public class ChatLandspaceAdapter extends BaseAdapter {

    private Context context;
    private List<SpannableString> messages;

    public ChatLandspaceAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpannableString content = messages.get(position);
        ChatLandspaceViewHolder holder;
        // A new row is inflated only when no convertView is given, and its holder is kept in the
        // view's tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_chat_land, null);
            holder = new ChatLandspaceViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChatLandspaceViewHolder) convertView.getTag();
        }

        // Position modulo 5 picks the background: rows 0, 5 and 10 share the first one, rows 4, 9
        // and 14 the last.
        if (position == 0 || position % 5 == 0) {
            holder.textContent.setBackgroundResource(R.drawable.bg_shape_chat_298);
        } else if (position == 1 || position % 5 == 1) {
            holder.textContent.setBackgroundResource(R.drawable.bg_shape_chat_705);
        } else if (position == 2 || position % 5 == 2) {
            holder.textContent.setBackgroundResource(R.drawable.bg_shape_chat_9a1);
        } else if (position == 3 || position % 5 == 3) {
            holder.textContent.setBackgroundResource(R.drawable.bg_shape_chat_e74);
        } else if (position == 4 || position % 5 == 4) {
            holder.textContent.setBackgroundResource(R.drawable.bg_shape_chat_ff9);
        }

        holder.textContent.setText(content);
        return convertView;
    }

    public void refreshContent(SpannableString message) {
        // When 50 messages are held, all of them are dropped before the new one is added, so the
        // 51st message leaves a list of one.
        if (messages.size() == 50) {
            messages.clear();
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * Unlike refreshContent, this does not call notifyDataSetChanged.
     */
    public void clear() {
        messages.clear();
    }
}
