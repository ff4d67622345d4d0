/*
 * Shows a number counting up from 0 to a set value with a ValueAnimator, then calls an optional
 * EndListener. withNumber and setDuration return this so they can be chained before start. start
 * reads both once to build its animator, so changes made afterwards only affect the next start.
 */
package cn.brivovia.live.business.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts up from 0 to a number over a duration, then tells its end listener.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private int number;
    /**
     * Used when setDuration is not called before start.
     */
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        this.endListener = callback;
    }

    @Override
    public void start() {
        // ofInt steps through whole values, so the text only ever shows integers. A negative
        // number counts down from 0 instead; for example, -5 shows 0, -1 and so on to -5.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer here, shown as decimal text.
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so setOnEnd still takes effect if
                // it is called after start.
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        // Each start creates a new animator, and it does not stop one that is already running.
        animator.start();
    }

    public interface EndListener {
        void onEndFinish();
    }
}
