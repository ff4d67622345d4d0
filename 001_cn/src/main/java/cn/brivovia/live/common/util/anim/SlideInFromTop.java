/*
 * Slides a view down from 300 pixels above while fading it in; the fade lasts 1.5 times duration,
 * 1050 ms by default.
 */
package cn.brivovia.live.common.util.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInFromTop extends BaseViewAnimator{

    @Override
    protected void buildAnimators(View view) {
        getAnimator().playTogether(ObjectAnimator.ofFloat(view,"translationY",new float[]{ -300f,0 }).setDuration(duration),
                ObjectAnimator.ofFloat(view,"alpha",new float[]{0f,1f}).setDuration(duration*3/2));
    }
}
