/*
 * Tap handler for the dimming layer of the treasure box popup; it dismisses the popup only after a
 * two-second grace period from when openTreatureBox showed it.
 */
package cn.brivovia.live.fragment.room;

import android.view.View;
import android.widget.PopupWindow;

class MaskClickListener implements View.OnClickListener {
    final RoomFragment roomFragment;
    final long exitTime;
    final PopupWindow popupWindow;

    MaskClickListener(RoomFragment roomFragment, long exitTime, PopupWindow popupWindow) {
        this.roomFragment = roomFragment;
        this.exitTime = exitTime;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The comparison is strict: if the popup was shown at 10000 ms, taps at 11500 or 12000 are
        // ignored and a tap at 12001 dismisses it.
        if (System.currentTimeMillis() - exitTime > 2000) {
            popupWindow.dismiss();
        }
    }
}
