package cn.brivovia.live.fragment.home.wigdet;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.ddl.AdItemList;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.common.util.TextUtil;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One entry of a home section: picture, viewer count, title and a second line. A tap opens the
 * entry's link (an ad's url, or the room).
 * Styles: 1 recommended entry (title and summary), 2 picked anchor (title only), 3 room (title and
 * anchor name).
 */
public class CateItemWidget extends LinearLayout {

    private SimpleDraweeView itemPic;
    private TextView textGuestNumber;
    private TextView textLiveTitle;
    private TextView textLiveDesc;
    private String url;

    public CateItemWidget(Context context) {
        this(context, null);
    }

    public CateItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.home_cate_item, this);
        itemPic = (SimpleDraweeView) findViewById(R.id.item_pic);
        textGuestNumber = (TextView) findViewById(R.id.text_guest_number);
        textLiveTitle = (TextView) findViewById(R.id.text_live_title);
        textLiveDesc = (TextView) findViewById(R.id.text_live_desc);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtil.isNotBlank(url)) {
                    MyApplication.getInstance().sendMessage(url);
                }
            }
        });
    }

    /** The full-width entry: its picture 16:9 of the list width. */
    public void setImageFull(int width) {
        if (width > 0) {
            itemPic.getLayoutParams().height = width * 9 / 16;
        }
    }

    /** A grid entry, half the list width: its picture 16:9 of that. */
    public void setImageParam(int width) {
        if (width > 0) {
            itemPic.getLayoutParams().height = width / 2 * 9 / 16;
        }
    }

    public void setContent(AdItemList.AdItem item, int itemStyle) {
        url = item.url;
        show(item.imgUrl, item.title, itemStyle == 2 ? null : item.summary, item.onlineCount);
    }

    public void setContent(RoomItem item, int itemStyle) {
        url = "brightcast://room?roomId=" + item.getRoomId() + "&fromPage=index";
        show(item.getImageUrl(), item.getTitle(), item.getAnchorNickName(), item.getOnlineCount());
    }

    private void show(String imageUrl, String title, String desc, Integer onlineCount) {
        textLiveTitle.setText(title);
        textLiveDesc.setText(desc);
        textLiveDesc.setVisibility(desc == null ? GONE : VISIBLE);
        textGuestNumber.setText(onlineCount == null ? "" : TextUtil.formatCount(onlineCount));
        if (TextUtil.isNotBlank(imageUrl)) {
            itemPic.setImageURI(Uri.parse(imageUrl));
        } else {
            itemPic.setImageURI((Uri) null);
        }
    }
}
