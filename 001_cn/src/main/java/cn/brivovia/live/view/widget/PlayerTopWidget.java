/*
 * Top bar of the player with back and share buttons. init clears the widget, makes its background
 * transparent and inflates the portrait top layout, giving each button a click listener that
 * receives this widget. The constructors do not inflate, so the buttons exist only after init, and
 * calling init again replaces them with fresh ones.
 */
package cn.brivovia.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.model.pojo.RoomDetail;

public class PlayerTopWidget extends RelativeLayout {

    public Context context;
    public RoomDetail.PlayInfo playInfo = null;

    public PopupWindow morePopup;

    public PlayerActionCallback listener;

    public PlayerTopWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerTopWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 初始化界面
     */
    public final void init() {
        // Removing all children first stops repeated init calls from stacking copies of the
        // layout.
        removeAllViews();
        setBackgroundResource(android.R.color.transparent);

        // 重新加载界面
        LayoutInflater.from(context).inflate(R.layout.video_player_top_portrait_widget, this);
        ((ImageView) findViewById(R.id.video_back)).setOnClickListener(new TopBackClickListener(this));
        ((ImageView) findViewById(R.id.video_share)).setOnClickListener(new TopActionThirteenClickListener(this));
    }
}
