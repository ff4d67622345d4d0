/*
 * Holds one share target: an icon resource, a label and the ShareTools.Channel it sends to.
 * getShareItems builds the four targets in fixed order: WeChat session, WeChat timeline, QQ and
 * Weibo.
 */
package cn.brivovia.live.common.share;

import cn.brivovia.live.R;

import java.util.ArrayList;

public class ShareItem {
    public int iconRes;
    public String text = "";
    /**
     * Read by ShareItemClickListener to pick which platform a tap shares to.
     */
    public ShareTools.Channel channel = null;

    public ShareItem(int iconRes, String text, ShareTools.Channel channelId) {
        this.iconRes = iconRes;
        this.text = text;
        this.channel = channelId;
    }

    /**
     * Each call builds a new list. The list order is the order ShareAdapter shows.
     */
    public static ArrayList<ShareItem> getShareItems() {
        ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
        shareItems.add(new ShareItem(R.drawable.img_weixin_session, "微信", ShareTools.Channel.WEIXIN));
        shareItems.add(new ShareItem(R.drawable.img_weixin_timeline, "微信朋友圈", ShareTools.Channel.WEIXINTL));
        shareItems.add(new ShareItem(R.drawable.img_qq, "QQ好友",ShareTools.Channel.QQ));
        shareItems.add(new ShareItem(R.drawable.img_weibo, "新浪微博",ShareTools.Channel.WEIBO));
        return shareItems;
    }
}
