/*
 * Click handler for the retry button of the treasure box error tip from showTreatureBoxErrorTip; a
 * click only dismisses the popup and sends no new request.
 */
package cn.brivovia.live.fragment.room;

import android.view.View;
import android.widget.PopupWindow;

class RetryDismissListener implements View.OnClickListener {
    final RoomFragment roomFragment;
    final PopupWindow popupWindow;

    RetryDismissListener(RoomFragment roomFragment, PopupWindow popupWindow) {
        this.roomFragment = roomFragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();

    }
}
