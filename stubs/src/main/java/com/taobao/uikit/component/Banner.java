package com.taobao.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the taobao uikit Banner (not served): a pager of the adapter's pages with a caption
 * line over its bottom edge showing the text of the page in view.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final TextView caption;
    private List<String> texts;

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        caption = new TextView(context);
        caption.setTextColor(Color.WHITE);
        caption.setBackgroundColor(0x66000000);
        caption.setSingleLine(true);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        caption.setPadding(pad, pad / 2, pad, pad / 2);
        addView(caption, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showText(position);
            }
        });
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context) {
        this(context, null);
    }

    public void setTextList(List<String> textList) {
        texts = textList;
        showText(pager.getCurrentItem());
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        showText(pager.getCurrentItem());
    }

    private void showText(int position) {
        boolean has = texts != null && position < texts.size() && texts.get(position) != null;
        caption.setText(has ? texts.get(position) : "");
        caption.setVisibility(has ? VISIBLE : GONE);
    }
}
