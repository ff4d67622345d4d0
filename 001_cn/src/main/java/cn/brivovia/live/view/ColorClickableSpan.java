/*
 * Draws its span of text in one colour and passes taps to the given listener.
 */
package cn.brivovia.live.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Text in a colour that runs the given click action when tapped.
 */
public class ColorClickableSpan extends ClickableSpan {

    private final int color;
    private final View.OnClickListener listener;

    public ColorClickableSpan(int color, View.OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener throws NullPointerException on tap.
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so only the colour is applied and the default underline is not
        // added.
        ds.setColor(color);
    }
}
