/*
 * Adds the smile_margin dimension as top and bottom spacing around every cell of an emoji grid
 * page, while the left and right offsets stay zero.
 */
package cn.brivovia.live.fragment.danmu.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.live.R;

class GridInsetDecoration extends RecyclerView.ItemDecoration {

    private int insetVertical;

    final SmilePagerAdapter adapter;

    public GridInsetDecoration(SmilePagerAdapter adapter, Context context) {
        super();
        this.adapter = adapter;
        // The dimension is turned into whole pixels once, at construction, by
        // getDimensionPixelOffset.
        this.insetVertical = context.getResources().getDimensionPixelOffset(R.dimen.smile_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = insetVertical;
        outRect.bottom = insetVertical;
    }
}
