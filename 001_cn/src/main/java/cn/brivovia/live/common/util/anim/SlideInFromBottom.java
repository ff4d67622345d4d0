package cn.brivovia.live.common.util.anim;

import android.view.View;

import com.nineoldandroids.a.s;

public class SlideInFromBottom extends BaseViewAnimator {

    @Override
    protected void buildAnimators(View view) {
        // Starts 300 below its place. The fade takes 1.5x duration (700 gives 1050), so it
        // outlasts the slide.
        getAnimator().a(s.a(view, "translationY",new float[]{300f,0}).b(duration),
                    s.a(view,"alpha",new float[]{0f,1f}).b(duration*3/2));
    }
}
