/*
 * Closes the given ShareDialogFragment whenever the view it is attached to is clicked.
 */
package cn.brivovia.live.common.share;

import android.view.View;

class ShareDismissListener implements View.OnClickListener {
    final ShareDialogFragment fragment;

    ShareDismissListener(ShareDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	fragment.dismiss();
    }
}
