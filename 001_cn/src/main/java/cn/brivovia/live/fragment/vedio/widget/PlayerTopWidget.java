/*
 * Builds the top bar of the player in two forms: portrait, with back and share buttons, and
 * landscape, with back, the room title and a quality label that opens a drop-down list of play
 * qualities. Each init method clears the children and inflates its own layout, so the two forms
 * can be swapped on rotation. The chosen quality lives in selectedQuality, which survives these
 * swaps and is read back through getSelectedQuality. Picking an entry sends ACTION_QUALITY with
 * that PlayInfo to the listener, and the popup is kept in a field so hideVideoQualityPopupwindow
 * can close it from outside.
 */
package cn.brivovia.live.fragment.vedio.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.ddl.RoomDetail;
import cn.brivovia.live.helper.PopupHelper;

import java.util.List;

public class PlayerTopWidget extends RelativeLayout {
    /**
     * Stays null until landscape is first set up with a non-empty list or the user picks a
     * quality, and this class never resets it.
     */
    RoomDetail.PlayInfo selectedQuality = null;

    Context context;
    WidgetEventListener widgetEventListener;
    PopupWindow popupWindow;

    public PlayerTopWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerTopWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setListener(WidgetEventListener widgetEventListener) {
        this.widgetEventListener = widgetEventListener;
    }

    /**
     * Uses a transparent background, unlike the tinted landscape bar, and sends ACTION_BACK or
     * ACTION_SHARE with a null obj and a status of -1.
     */
    public void initPortrait() {
        removeAllViews();

        setBackgroundResource(android.R.color.transparent);
        LayoutInflater.from(context).inflate(R.layout.video_player_top_portrait_widget, this);

        ImageView videoBack = (ImageView) findViewById(R.id.video_back);
        videoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(WidgetEventListener.ACTION_BACK, null, -1);//返回
            }
        });

        ImageView videoShareView = (ImageView) findViewById(R.id.video_share);
        videoShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(WidgetEventListener.ACTION_SHARE, null, -1);
            }
        });
    }

    /**
     * The click handlers capture this list, so the popup offers the entries passed on the latest
     * call, because the old views are removed first.
     */
    public void initLandSpace(String title, final List<RoomDetail.PlayInfo> infoList) {
        removeAllViews();

        setBackgroundResource(R.color.transparent2);
        LayoutInflater.from(context).inflate(R.layout.video_player_top_landspace_widget, this);
        ImageView videoBackLandspace = (ImageView) findViewById(R.id.video_back_landspace);
        TextView textTitle = (TextView) findViewById(R.id.text_live_title);
        textTitle.setText(title);

        // A kept selection wins the label. Otherwise the first entry of a non-empty list becomes
        // the selection, and with an empty list the label is hidden and nothing is selected. For
        // example, after the second entry was chosen, rotating back to landscape still shows the
        // second entry's name.
        final TextView textQuality = (TextView) findViewById(R.id.text_video_quality);
        if (selectedQuality != null) {
            textQuality.setVisibility(View.VISIBLE);
            textQuality.setText(selectedQuality.getTemplateName());
        } else if (infoList.size() > 0) {
            textQuality.setVisibility(View.VISIBLE);
            selectedQuality = infoList.get(0);
            textQuality.setText(selectedQuality.getTemplateName());
        } else {
            textQuality.setVisibility(View.GONE);
        }

        textQuality.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup with fresh item views and replaces the previous
                // popupWindow reference.
                View view = LayoutInflater.from(context).inflate(R.layout.pop_video_quality, null);
                popupWindow = PopupHelper.createPopupWindow(context, view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout llVideoQuality = (LinearLayout) view.findViewById(R.id.ll_video_quality);
                if (infoList.size() > 0) {
                    for (int i = 0; i < infoList.size(); i++) {
                        final RoomDetail.PlayInfo playInfo = infoList.get(i);
                        TextView textQualityItem = new TextView(context);
                        textQualityItem.setGravity(Gravity.CENTER);
                        textQualityItem.setTextColor(getResources().getColor(R.color.text_color_video_quality));
                        // A zero height with weight 1 splits the popup's height evenly among the
                        // entries, and every entry after the first gets a top margin.
                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                        if (i != 0) {
                            ((LinearLayout.LayoutParams) lp).topMargin = getResources().getDimensionPixelSize(R.dimen.video_chat_bottom_margin);
                        }
                        ((LinearLayout.LayoutParams) lp).weight = 1;
                        // Finds the current entry by comparing resource ids and shows it selected
                        // in a highlight colour.
                        if (selectedQuality != null && selectedQuality.getResourceId() == playInfo.getResourceId()) {
                            textQualityItem.setSelected(true);
                            textQualityItem.setTextColor(getResources().getColor(R.color.color_ff7a24));
                        }
                        textQualityItem.setText(playInfo.getTemplateName());
                        textQualityItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                selectedQuality = playInfo;
                                textQuality.setText(selectedQuality.getTemplateName());
                                widgetEventListener.action(WidgetEventListener.ACTION_QUALITY, selectedQuality, -1);
                            }
                        });
                        llVideoQuality.addView(textQualityItem, lp);
                    }
                }

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Anchors the list under this whole bar, shifted right by the label's left edge
                // plus half its left padding; for example, a left edge of 600 px and a padding of
                // 20 px give 610 px.
                popupWindow.showAsDropDown(PlayerTopWidget.this, textQuality.getLeft() + textQuality.getPaddingLeft() / 2, 0);
            }
        });
        videoBackLandspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(WidgetEventListener.ACTION_BACK, null, -1);
            }
        });
    }

    /**
     * Dismisses and drops the popup only while it is showing; a popup closed some other way keeps
     * its reference until the next tap replaces it.
     */
    public void hideVideoQualityPopupwindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public RoomDetail.PlayInfo getSelectedQuality() {
        return selectedQuality;
    }
}
