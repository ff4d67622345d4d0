/*
 * Builds and fills the home toolbar row: an image slider over the ad items, then a row of three
 * tabs whose listeners open further pages. setupViews creates the views and must run before
 * bindContent, which passes the item image urls to the slider and sets each tab's label and top
 * icon. The holder is also the slider's click listener, so a slide tap opens the url of the item
 * at the slider's current position and records a stat.
 */
package cn.brivovia.live.adapter.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.common.SlideHelper;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.model.pojo.LiveAdItemList;

public final class AdToolbarHolder extends HomeBaseHolder implements SlideHelper.OnSlideClickListener {
    public SlideHelper slideView;
    TextView allGameView;
    TextView subscriptionView;
    TextView historyView;
    /**
     * Cached from data in setupViews, then read by bindContent and onSlideClick.
     */
    LiveAdItemList.AdItemArray adItemArray;

    public AdToolbarHolder(View view) {
        super(view);
        // When the layout has no child with the content id, the root view itself becomes the
        // container, so views are added directly to the item.
        if (this.contentContainer == null) {
            this.contentContainer = (LinearLayout) view;
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        // data must already be an AdItemArray when setupViews runs, or this cast fails.
        this.adItemArray = (LiveAdItemList.AdItemArray) this.data;
        // One params instance, match-parent width and wrap-content height, is set on the slider
        // and first on the tab row, which is later added with its own margined params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.slideView = new SlideHelper(this.context);
        this.slideView.setId(2131427373);
        this.slideView.setLayoutParams(layoutParams);
        // Registering this holder lets the slider call back into onSlideClick.
        this.slideView.slideClickListener = this;
        this.contentContainer.addView(this.slideView);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setId(2131427372);
        linearLayout.setLayoutParams(layoutParams);
        // The three tabs sit side by side.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.allGameView = createTabView(this.context);
        this.allGameView.setOnClickListener(new AllGameClickListener(this));
        linearLayout.addView(this.allGameView);
        this.subscriptionView = createTabView(this.context);
        this.subscriptionView.setOnClickListener(new SubscriptionClickListener(this));
        linearLayout.addView(this.subscriptionView);
        this.historyView = createTabView(this.context);
        this.historyView.setOnClickListener(new WatchHistoryClickListener(this));
        linearLayout.addView(this.historyView);
        // A new params object carries the side margins, so the params shared with the slider stay
        // without them.
        LinearLayout.LayoutParams tabRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabRowParams.leftMargin = this.context.getResources().getDimensionPixelOffset(2131100117);
        tabRowParams.rightMargin = this.context.getResources().getDimensionPixelOffset(2131100117);
        this.contentContainer.addView(linearLayout, tabRowParams);
    }

    private TextView createTabView(Context context) {
        // Zero width with weight 1 splits the row evenly. In a row 900 px wide after its side
        // margins, each of the three tabs gets 300 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.topMargin = this.context.getResources().getDimensionPixelOffset(2131100117);
        layoutParams.bottomMargin = this.context.getResources().getDimensionPixelOffset(2131100117);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setCompoundDrawablePadding((int) context.getResources().getDimension(2131100262));
        textView.setPadding(0, 0, 0, 0);
        textView.setTextSize(13.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(2131361873));
        return textView;
    }

    @Override
    public final void bindContent() {
        LiveAdItemList.AdItemArray adItemArray = this.adItemArray;
        // With a null list the slider is left as it was, but the tabs are still labelled below.
        if (adItemArray.list != null) {
            String[] imageUrls = new String[adItemArray.list.size()];
            for (int i = 0; i < adItemArray.list.size(); i++) {
                imageUrls[i] = adItemArray.list.get(i).imgUrl;
            }
            this.slideView.setImageUrls(imageUrls);
            // refresh is called after setImageUrls, so the new array is in place when it runs.
            this.slideView.refresh();
        }
        setupTab(this.allGameView, "全部游戏");
        setupTab(this.subscriptionView, "直播订阅");
        setupTab(this.historyView, "观看历史");
    }

    private void setupTab(TextView textView, String label) {
        Context context = this.context;
        // Only the top icon is set, and a label that matches none of the three strings gets no
        // icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(null,
                "全部游戏".equals(label) ? context.getResources().getDrawable(2130838500)
                : "直播订阅".equals(label) ? context.getResources().getDrawable(2130838502)
                : "观看历史".equals(label) ? context.getResources().getDrawable(2130838501) : null, null, null);
        textView.setText(label);
    }

    public final void onSlideClick() {
        // The slider's current position indexes the same list whose images were passed in
        // bindContent, so image i and url i belong to the same item.
        int i = this.slideView.currentPosition;
        LiveAdItemList.AdItemArray adItemArray = this.adItemArray;
        MyApplication.getInstance().sendMessage(adItemArray.list.get(i).url);
        // The stat carries the array's position id, not the tapped index.
        StatTracker.getInstance().addStat("btn_index_ad", "live", "" + adItemArray.position.id);
    }
}
