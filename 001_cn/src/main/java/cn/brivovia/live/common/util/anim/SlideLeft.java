/*
 * Slides the view in from 300 pixels left while fading it in; the fade lasts 1.5 times mDuration,
 * e.g. 600 ms for 400.
 */
package cn.brivovia.live.common.util.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideLeft extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationX", -300f, 0f)
                .setDuration(mDuration), ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                .setDuration(3 * mDuration / 2));
    }
}
