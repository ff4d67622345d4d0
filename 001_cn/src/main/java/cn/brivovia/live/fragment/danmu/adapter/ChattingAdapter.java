/*
 * List adapter for the chat feed, which mixes three row kinds: plain messages, chat lines and gift
 * notices. Each DanmuBean's viewType picks the layout, holder class and bean subclass that getView
 * uses. Because getViewTypeCount reports three, a recycled row is reused only for the same type.
 * refresh appends a bean and keeps at most 200, dropping the oldest.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.live.R;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.fragment.danmu.model.DanmuBean;
import cn.brivovia.live.fragment.danmu.model.DanmuChatBean;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;
import cn.brivovia.live.fragment.danmu.model.DanmuMessageBean;

import java.util.ArrayList;
import java.util.List;

public class ChattingAdapter extends BaseAdapter {
    /**
     * Values must stay 0, 1 and 2, because the list view uses them as view-type indexes below
     * getViewTypeCount.
     */
    public static final int TYPE_MESSAGE = 0;
    public static final int TYPE_CHAT = 1;
    public static final int TYPE_GIFT = 2;
    private Context context;

    private List<DanmuBean> messageList;
    private LayoutInflater layoutInflater;

    public ChattingAdapter(Context context) {
        this.context = context;
        messageList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each bean's viewType must be one of the three TYPE constants and match the bean's subclass,
     * since getView casts on it.
     */
    public int getItemViewType(int pos) {
        return messageList.get(pos).viewType;
    }

    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type gets assigned; the other two stay null.
        ItemViewHolder holder = null;
        ChatViewHolder cHolder = null;
        GiftViewHolder gHolder = null;

        int mType = getItemViewType(position);
        DanmuBean itemBean = messageList.get(position);

        if (convertView == null) {

            if (mType == TYPE_MESSAGE) {
                convertView = layoutInflater.inflate(R.layout.list_item_message, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else if (mType == TYPE_CHAT) {
                convertView = layoutInflater.inflate(R.layout.list_item_message_chat, null);
                cHolder = new ChatViewHolder(convertView);

                convertView.setTag(cHolder);

            } else if (mType == TYPE_GIFT) {

                convertView = layoutInflater.inflate(R.layout.list_item_message_gift, null);
                gHolder = new GiftViewHolder(convertView);
                convertView.setTag(gHolder);
            }
        } else {
            // The list view hands back only a row of the same view type, so the tag holds the
            // matching holder class.
            if (mType == TYPE_MESSAGE) {
                holder = (ItemViewHolder) convertView.getTag();

            } else if (mType == TYPE_CHAT) {
                cHolder = (ChatViewHolder) convertView.getTag();

            } else if (mType == TYPE_GIFT) {
                gHolder = (GiftViewHolder) convertView.getTag();

            }
        }

        if (mType == TYPE_MESSAGE) {
            DanmuMessageBean bean = (DanmuMessageBean) itemBean;
            holder.textView.setText(bean.message);

        } else if (mType == TYPE_CHAT) {
            DanmuChatBean bean = (DanmuChatBean) itemBean;
            cHolder.textView.setText(bean.chatContent);

        } else if (mType == TYPE_GIFT) {
            DanmuGiftBean bean = (DanmuGiftBean) itemBean;
            // Shows the nickname followed by a fixed suffix, and the count as x3 for a giftNum of
            // 3.
            gHolder.textView.setText(bean.nickName + "送出了");
            gHolder.textGiftNum.setText("x" + bean.giftNum);
            //加载礼物图片
            if (TextUtil.isNotBlank(bean.giftLogo)) {
                gHolder.draweeView.setImageURI(Uri.parse(bean.giftLogo));
            } else {
                // Clearing with a null Uri keeps a recycled gift row from showing the previous
                // gift's picture.
                gHolder.draweeView.setImageURI((Uri) null);
            }

        }

        return convertView;

    }

    public void refresh(DanmuBean bean) {

        // At 200 entries the oldest is removed first, so the list stays at 200 and works as a
        // sliding window.
        if (messageList.size() == 200) {
            messageList.remove(0);
        }

        messageList.add(bean);
        this.notifyDataSetChanged();

    }
}
