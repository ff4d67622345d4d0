/*
 * Right-side player panel holding the treasure box. getTreasureBox and updateTreasureBox look the
 * box up by id among the current children on every call, so they return null or do nothing when it
 * is absent.
 */
package cn.brivovia.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;

public class PlayerRightWidget extends RelativeLayout {

    public boolean boxAnimating = false;

    public Context context;
    public PlayerActionCallback listener;

    public PlayerRightWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerRightWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 获取宝箱
     */
    public final TreatureBoxProgressBar getTreasureBox() {
        // Returns null when no child with this id exists.
        return (TreatureBoxProgressBar) findViewById(R.id.btn_treature_box);
    }

    /**
     * 更新宝箱动画效果
     */
    public final void updateTreasureBox(int state) {
        TreatureBoxProgressBar box = (TreatureBoxProgressBar) findViewById(R.id.btn_treature_box);
        if (box != null) {
            box.setState(state);

            // Runs only when the box is found. After applying the state, each call builds a new
            // object set on this widget's "translationX" property with target 0.0F and starts it.
            // boxAnimating is not read or changed here.
            com.b.a.c animatorSet = new com.b.a.c();
            animatorSet.b(1000L);
            com.b.a.a object = com.b.a.l.a(this, "translationX", new float[]{0.0F});
            animatorSet.a(new com.b.a.a[]{object});
            animatorSet.a();
        }
    }
}
