/*
 * Runnable that calls onAnimationFinish on the given FrameAnimationDrawable when run, so the
 * callback can be posted.
 */
package cn.brivovia.live.common.util.anim;

class AnimationFinishRunner implements Runnable {

    final FrameAnimationDrawable listener;

    AnimationFinishRunner(FrameAnimationDrawable listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAnimationFinish();
    }
}
