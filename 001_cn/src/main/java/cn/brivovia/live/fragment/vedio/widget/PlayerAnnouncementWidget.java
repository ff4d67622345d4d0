/*
 * Shows a scrolling announcement bar over the video player and, when tapped, logs the tap and
 * opens the link the announcement carries. initPortail or initLandspace must run before
 * showAnnouncement or hideAnnouncement, because they inflate the layout and set llAnnouncement and
 * tvAnnouncement. showAnnouncement stores the link, announcement id and room id in fields that the
 * click listeners read later. changedOrientation hides the current bar and rebuilds the layout for
 * the new orientation, keeping those stored fields.
 */
package cn.brivovia.live.fragment.vedio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.widget.MarqueeTextView;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.event.AnnouncementEvent;

import java.util.HashMap;

public class PlayerAnnouncementWidget extends RelativeLayout {


    private WidgetEventListener widgetEventListener;

    private MarqueeTextView tvAnnouncement;

    private Context context;

    /**
     * Link opened on tap, set by showAnnouncement; the click listeners act only when it is
     * non-empty.
     */
    String mRoomUrl;

    String mAnnounceId;

    String mRoomId;

    LinearLayout llAnnouncement;

    public PlayerAnnouncementWidget(Context context) {
        super(context);
        this.context = context;

    }

    public PlayerAnnouncementWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerAnnouncementWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void initPortail() {
        // Clearing first keeps the portrait and landscape layouts from stacking when the
        // orientation changes.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.video_player_announcement_portrait_widget, this);
        llAnnouncement = (LinearLayout) findViewById(R.id.layout_announcement_marquee_portrait);
        tvAnnouncement = (MarqueeTextView) findViewById(R.id.tv_announcement_portrait);
        llAnnouncement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an announcement that has no link does nothing.
                if (mRoomUrl.length() > 0) {
                    // Hides the bar before opening the link, then logs the tap with the
                    // announcement id and room id.
                    llAnnouncement.setVisibility(View.GONE);
                    HashMap<String,String> mapValue = new HashMap<String,String>();
                    mapValue.put("room_id", mRoomId);
                    StatsClient.getInstance().logEventFull(false, "btn_system_ad", mAnnounceId, null, null, mapValue);
                    MyApplication.getInstance().sendMessage(mRoomUrl);
                }
            }
        });
    }

    /**
     * Works like initPortail but inflates the landscape layout and looks up its view ids.
     */
    public void initLandspace() {
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.video_player_announcement_landspace_widget, this);
        llAnnouncement = (LinearLayout) findViewById(R.id.layout_announcement_marquee_landspace);
        tvAnnouncement = (MarqueeTextView) findViewById(R.id.tv_announcement_landspace);
        llAnnouncement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRoomUrl.length() > 0) {
                    llAnnouncement.setVisibility(View.GONE);
                    HashMap<String,String> mapValue = new HashMap<String,String>();
                    mapValue.put("room_id", mRoomId);
                    StatsClient.getInstance().logEventFull(false, "btn_system_ad", mAnnounceId, null, null, mapValue);
                    MyApplication.getInstance().sendMessage(mRoomUrl);
                }
            }
        });

    }

    public void showAnnouncement(AnnouncementEvent announcement) {
        // Empty content leaves the bar and the stored fields as they were.
        if (announcement.getContent().length() > 0) {
           llAnnouncement.setVisibility(View.VISIBLE);
            tvAnnouncement.setText(announcement.getContent());
            mRoomUrl = announcement.getUrl();
            mAnnounceId = announcement.getId();
            mRoomId = announcement.getRoomId();
        }
    }

    public void hideAnnouncement() {
        llAnnouncement.setVisibility(View.GONE);
    }

    public void setListener(WidgetEventListener widgetEventListener) {
        this.widgetEventListener = widgetEventListener;
    }

    public void changedOrientation(int orientation) {
        // Hides the bar being replaced; after rebuilding, the new bar's visibility comes from the
        // inflated layout, so showAnnouncement must be called again to show it.
        llAnnouncement.setVisibility(View.GONE);
        // Any value other than landscape gets the portrait layout.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandspace();
        } else {
            initPortail();
        }
    }
}
