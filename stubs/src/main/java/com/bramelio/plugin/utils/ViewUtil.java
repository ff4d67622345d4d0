package com.bramelio.plugin.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the pay plugin's view helper (not in the tree): sets a view's background.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
