/*
 * A RelativeLayout that inflates uik_list_base_item into itself when it is built; both shorter
 * constructors delegate to the three-argument one.
 */
package com.taobao.uikit.extend.component.unify;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;

public class TBListItemLayout extends RelativeLayout {

    public TBListItemLayout(Context context){
        this(context, null);
    }

    public TBListItemLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public TBListItemLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemLayout, defStyle, 0);
            if(a != null){
                a.recycle();
            }
        }

        // Passing this as the root adds the children directly, so their relative positioning rules
        // resolve against this layout.
        View.inflate(context, R.layout.uik_list_base_item, this);
    }
}
