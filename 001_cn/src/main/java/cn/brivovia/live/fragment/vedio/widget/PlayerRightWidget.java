/*
 * Builds the right-hand column of the player in landscape: a gift button and a treasure-box
 * progress button, whose clicks go to the listener as ACTION_SEND_GIFT and
 * ACTION_OPEN_TREATUREBOX. The constructors inflate nothing. initLandspace adds the layout and
 * initPortrait removes every child, so in portrait the box helpers find no button and do nothing.
 * The progress, count and reset calls look the button up by id on each call instead of keeping it
 * in a field.
 */
package cn.brivovia.live.fragment.vedio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.common.widget.TreatureBoxProgressBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class PlayerRightWidget extends RelativeLayout {

    private Context context;

    WidgetEventListener widgetEventListener;

    public PlayerRightWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerRightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Seeds the box with its count and progress, then runs execute() at once so the starting state
     * shows. The box click sends, as obj, the count read from the button at tap time, not the
     * treatureBoxNum given here.
     */
    public void initLandspace(float treatureBoxProgress, int treatureBoxNum) {
        LayoutInflater.from(context).inflate(R.layout.video_player_right_landspace_widget, this);
        ImageView btnGiftBox = (ImageView) findViewById(R.id.btn_gift_box);
        btnGiftBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(WidgetEventListener.ACTION_SEND_GIFT, null, -1);//礼物
            }
        });

        final TreatureBoxProgressBar btnTreatureBox = (TreatureBoxProgressBar) findViewById(R.id.btn_treature_box);
        btnTreatureBox.setNum(treatureBoxNum);
        btnTreatureBox.setProgress(treatureBoxProgress);
        btnTreatureBox.execute();
        btnTreatureBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(WidgetEventListener.ACTION_OPEN_TREATUREBOX, btnTreatureBox.getNum(), -1);//开宝箱
            }
        });
    }

    public void initPortrait() {
        removeAllViews();
    }

    public void setListener(WidgetEventListener widgetEventListener) {
        this.widgetEventListener = widgetEventListener;
    }

    public TreatureBoxProgressBar getTreatureBoxButton() {
        return (TreatureBoxProgressBar) findViewById(R.id.btn_treature_box);
    }

    /**
     * Applies the progress and then redraws through execute(), in the same order as initLandspace.
     */
    public void treatureBoxProgress(float progress) {
        TreatureBoxProgressBar treatureBoxBtn = getTreatureBoxButton();
        if (treatureBoxBtn != null) {
            treatureBoxBtn.setProgress(progress);
            treatureBoxBtn.execute();
        }
    }

    public void treatureBoxNum(int num) {
        TreatureBoxProgressBar treatureBoxBtn = getTreatureBoxButton();
        if (treatureBoxBtn != null) {
            treatureBoxBtn.setNum(num);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000L);
            // Animates this widget's translationX to 0 over one second, which pulls it back to its
            // resting place if it was shifted.
            animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(this, "translationX", new float[]{0.0F})});
            animatorSet.start();
        }
    }

    public void resotreTreatureBoxProgress() {
        TreatureBoxProgressBar treatureBoxBtn = getTreatureBoxButton();
        if (treatureBoxBtn != null) {
            treatureBoxBtn.clear();
        }
    }
}
