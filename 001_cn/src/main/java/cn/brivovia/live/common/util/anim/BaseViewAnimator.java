package cn.brivovia.live.common.util.anim;

import android.view.View;

import com.nineoldandroids.b.a_2;

public abstract class BaseViewAnimator {

    /**
     * This is read when buildAnimators runs, so setDuration must come before play.
     */
    protected long duration= 700l;
    private com.nineoldandroids.a.d animatorSet = new com.nineoldandroids.a.d();

    protected abstract void buildAnimators(View view);

    public void play(View view) {

        // The pivot uses the measured size, which is 0 before the view has been measured.
        centerPivot(view);

        buildAnimators(view);

        animatorSet.a();
    }

    public void centerPivot(View view) {

        a_2.a(view, view.getMeasuredWidth() / 2f);
        a_2.b(view, view.getMeasuredHeight() / 2f);
    }

    public com.nineoldandroids.a.d getAnimator() {
        return animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
