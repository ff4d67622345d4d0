/*
 * Sets the activity window's alpha back to 1.0, fully opaque, when the popup it is attached to
 * closes.
 */
package cn.brivovia.live.helper;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final Activity activity;

    public PopupDismissListener(Activity activity) {
        this.activity = activity;
    }

    public final void onDismiss() {
        // Changing the copy that getAttributes returns has no effect until it is passed back
        // through setAttributes.
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        this.activity.getWindow().setAttributes(params);
    }
}
