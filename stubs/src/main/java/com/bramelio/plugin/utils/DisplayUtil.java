package com.bramelio.plugin.utils;

import android.content.res.Resources;

/**
 * Stand-in for the pay plugin's display helper (not in the tree): dp to pixels on the screen's
 * density.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
