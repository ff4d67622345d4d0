/*
 * Treasure box opening animation. When it finishes, it resets the fragment's progress and submits
 * task completion with the token saved at task start, handing on the popup and its content view so
 * the reward or error is inflated into them.
 */
package cn.brivovia.live.fragment.room;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.PopupWindow;

import cn.brivovia.live.common.util.anim.FrameAnimationDrawable;

class TreatureBoxAnimation extends FrameAnimationDrawable {
    final RoomFragment roomFragment;
    final PopupWindow popupWindow;
    final View view;

    TreatureBoxAnimation(RoomFragment roomFragment, AnimationDrawable animationDrawable, PopupWindow popupWindow, View view) {
        super(animationDrawable);
        this.roomFragment = roomFragment;
        this.popupWindow = popupWindow;
        this.view = view;
    }

    @Override
    public void onAnimationFinish() {
        roomFragment.treatureProgress = 0;
        roomFragment.completeTreatureBoxTask(roomFragment.taskToke, popupWindow, view);
    }
}
