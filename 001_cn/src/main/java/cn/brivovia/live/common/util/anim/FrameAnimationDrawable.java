package cn.brivovia.live.common.util.anim;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays the frames of the given animation once and calls onAnimationFinish when the last frame
 * has had its time.
 */
public abstract class FrameAnimationDrawable extends AnimationDrawable {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public FrameAnimationDrawable(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i), source.getDuration(i));
        }
        setOneShot(true);
    }

    @Override
    public void start() {
        super.start();
        handler.postDelayed(new AnimationFinishRunner(this), getFramesDuration());
    }

    private int getFramesDuration() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        return total;
    }

    public abstract void onAnimationFinish();
}
