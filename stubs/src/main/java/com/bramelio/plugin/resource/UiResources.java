package com.bramelio.plugin.resource;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the pay plugin's drawn resources (not in the tree): the loading dialog's dark,
 * rounded background.
 */
public final class UiResources {

    public static final Drawable LoadingBackground = createLoadingBackground();

    private UiResources() {
    }

    private static Drawable createLoadingBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(12f);
        return background;
    }
}
