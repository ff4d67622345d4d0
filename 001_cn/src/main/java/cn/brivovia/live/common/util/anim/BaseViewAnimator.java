/*
 * Base for view entrance animations: play centers the pivot from the measured size, lets the
 * subclass add animators to one shared AnimatorSet, then starts it.
 */
package cn.brivovia.live.common.util.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseViewAnimator {

    /**
     * In milliseconds; subclasses read it inside buildAnimators, so setDuration must be called
     * before play.
     */
    protected long duration= 700l;
    private AnimatorSet animatorSet = new AnimatorSet();

    protected abstract void buildAnimators(View view);

    public void play(View view) {

        centerPivot(view);

        buildAnimators(view);

        animatorSet.start();
    }

    public void centerPivot(View view) {

        ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2f);
        ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2f);
    }

    public AnimatorSet getAnimator() {
        return animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
