/*
 * Keeps the button's background a rounded stroke in the same colour as its text. The border is
 * rebuilt from resources at construction and each time the enabled state is set, so the enabled
 * and disabled looks always switch together.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import cn.brivovia.live.R;

/**
 * A button drawn as a rounded border in its text colour; disabled it is drawn grey.
 */
public class NGBorderButton extends Button {

    public NGBorderButton(Context context) {
        super(context);
        // The border is built here so it exists before any setEnabled call. In the attribute
        // constructor it runs after the attributes are applied, so it replaces any background set
        // in XML.
        updateBorder();
    }

    public NGBorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBorder();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The super call must come first because updateBorder reads isEnabled() to choose the
        // colour.
        super.setEnabled(enabled);
        updateBorder();
    }

    private void updateBorder() {
        int color = getResources().getColor(isEnabled() ? R.color.ng_border_button : R.color.ng_border_button_disabled);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(getResources().getDimension(R.dimen.ng_border_button_radius));
        border.setStroke(getResources().getDimensionPixelSize(R.dimen.ng_border_button_stroke), color);
        setBackgroundDrawable(border);
        setTextColor(color);
    }
}
