/*
 * Click handler for the close button of the ordinary gift reward layout that showTreatureBoxGift
 * inflates; a click dismisses the popup it was built with.
 */
package cn.brivovia.live.fragment.room;

import android.view.View;
import android.widget.PopupWindow;

class GiftCloseListener implements View.OnClickListener {
    final RoomFragment roomFragment;
    final PopupWindow popupWindow;

    GiftCloseListener(RoomFragment roomFragment, PopupWindow popupWindow) {
        this.roomFragment = roomFragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
