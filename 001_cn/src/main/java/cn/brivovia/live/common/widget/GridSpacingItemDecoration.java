/*
 * Sets left and right gaps for RecyclerView items, treating the adapter's item count as the number
 * of columns, so an item's column is its adapter position modulo that count.
 */
package cn.brivovia.live.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.live.adapter.BaseListAdapter;

/**
 * recycleview 的grid 间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private boolean includeEdge;
    private int spacing;
    private BaseListAdapter adapter;

    public GridSpacingItemDecoration(BaseListAdapter adapter,int spacing, boolean includeEdge) {
        this.adapter = adapter;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * With spacing 12 and 3 items, includeEdge gives left/right of 12/4, 8/8 and 4/12 plus a
     * bottom gap of 12. Without it the values are 0/8, 4/4 and 8/0 with no vertical gap. An empty
     * adapter leaves the rect untouched.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (adapter.getItemCount() > 0) {
            int position = parent.getChildAdapterPosition(view) % adapter.getItemCount(); // item position
            if (includeEdge) {
                outRect.left = spacing - position * spacing / adapter.getItemCount();
                outRect.right = (position + 1) * spacing / adapter.getItemCount();

                outRect.bottom = spacing;
            } else {
                outRect.left = position * spacing / adapter.getItemCount();
                outRect.right = spacing - (position + 1) * spacing / adapter.getItemCount();

            }
        }
    }


}
