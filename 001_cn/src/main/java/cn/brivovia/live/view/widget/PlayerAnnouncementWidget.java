/*
 * Shows a clickable marquee announcement bar that is rebuilt for the current screen orientation.
 * showPortrait and showLandscape each clear the widget, inflate the matching layout, re-bind
 * marqueeLayout and marqueeText, attach that orientation's click listener and reload three
 * decoration images. updateLayout picks one of the two. marqueeLayout and marqueeText always point
 * at the views from the latest inflation; the text fields and listener are public and are not set
 * in this class.
 */
package cn.brivovia.live.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.url.ImageUrlBuilder;
import cn.brivovia.live.R;

public class PlayerAnnouncementWidget extends RelativeLayout {

    private Context context;
    public String headerText, titleText, tailText;
    public MarqueeTextView marqueeText;
    public LinearLayout marqueeLayout;

    public PlayerActionCallback listener;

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

    public final void showPortrait() {
        // Clearing first keeps a single inflated layout. References taken from a previous
        // inflation become detached views.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.live_video_player_announcement_portrait_widget, this);
        marqueeLayout = (LinearLayout) findViewById(R.id.layout_announcement_marquee_portrait);
        marqueeText = (MarqueeTextView) findViewById(R.id.tv_announcement_portrait);
        marqueeLayout.setOnClickListener(new AnnouncementPortraitClickListener(this));
        loadImages();
    }

    public final void showLandscape() {
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.live_video_player_announcement_landspace_widget, this);
        marqueeLayout = (LinearLayout) findViewById(R.id.layout_announcement_marquee_landspace);
        marqueeText = (MarqueeTextView) findViewById(R.id.tv_announcement_landspace);
        marqueeLayout.setOnClickListener(new AnnouncementClickListener(this));
        loadImages();
    }

    /**
     * Looks up the header, middle and tail images by id in the layout just inflated and loads each
     * from its own image key. It must run after every inflation because the previous views are
     * discarded.
     */
    private void loadImages() {
        NGImageView imageMiddle = (NGImageView) findViewById(R.id.announcement_middle);
        imageMiddle.loadImage(ImageUrlBuilder.build("1979842561"), null);
        NGImageView imageHeader = (NGImageView) findViewById(R.id.announcement_header);
        imageHeader.loadImage(ImageUrlBuilder.build("1979842562"), null);
        NGImageView imageTail = (NGImageView) findViewById(R.id.announcement_tail);
        imageTail.loadImage(ImageUrlBuilder.build("1979842563"), null);
    }

    /**
     * 根据横竖屏切换界面
     */
    public final void updateLayout(int orientation) {
        // Requires an earlier showPortrait or showLandscape call, otherwise marqueeLayout is still
        // null. Any orientation other than landscape, including undefined, gets the portrait
        // layout.
        marqueeLayout.setVisibility(View.GONE);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscape();
        } else {
            showPortrait();
        }
    }
}
