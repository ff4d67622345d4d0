package cn.brivovia.live.common.util.anim;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * A dialog entry effect: subclasses add their animators to the set in setupAnimation, reading
 * mDuration. As a BaseViewAnimator it plays the same way from play(view) or start(view).
 */
public abstract class BaseEffects extends BaseViewAnimator {

    protected long mDuration = duration;

    protected abstract void setupAnimation(View view);

    @Override
    protected void buildAnimators(View view) {
        setupAnimation(view);
    }

    public void start(View view) {
        play(view);
    }

    public AnimatorSet getAnimatorSet() {
        return getAnimator();
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        mDuration = duration;
    }
}
