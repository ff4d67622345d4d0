/*
 * A vertical LinearLayout that inflates uik_grid_base_item into itself when it is built; the
 * shorter constructors chain to the three-argument one, so every instance sets the orientation and
 * inflates.
 */
package com.taobao.uikit.extend.component.unify;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.live.R;

public class TBGridItemLayout extends LinearLayout {

    public TBGridItemLayout(Context context){
        this(context, null);
    }

    public TBGridItemLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TBGridItemLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout, defStyle, 0);
            if(a != null){
                a.recycle();
            }
        }

        // Passing this as the root attaches the inflated children to this layout, after the
        // orientation is set, so they stack vertically.
        View.inflate(context, R.layout.uik_grid_base_item, this);
    }
}
