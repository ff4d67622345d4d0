package cn.brivovia.live.fragment;

import android.view.View;

/**
 * Removes the item popup if it is still attached. When the popup has already been removed, it does
 * nothing.
 */
class LandScapeGiftFragment$1 implements Runnable {
    final LandScapeGiftFragment this$0;

    LandScapeGiftFragment$1(LandScapeGiftFragment this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        View selectView = this.this$0.rlContent.findViewById(2131429779);
        if (selectView != null) {
            this.this$0.rlContent.removeView(selectView);
        }
    }
}
