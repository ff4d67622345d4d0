/*
 * Click handler for the close button of the diamond reward layout that showTreatureBoxGift
 * inflates; a click dismisses the popup window it was built with.
 */
package cn.brivovia.live.fragment.room;

import android.view.View;
import android.widget.PopupWindow;

class GiftCertificateCloseListener implements View.OnClickListener {
    final RoomFragment roomFragment;
    final PopupWindow popupWindow;

    GiftCertificateCloseListener(RoomFragment roomFragment, PopupWindow popupWindow) {
        this.roomFragment = roomFragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
