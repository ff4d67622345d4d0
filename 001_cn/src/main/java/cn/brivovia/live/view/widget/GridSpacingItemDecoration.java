/*
 * Splits the spacing between each row's cells so gaps come out equal, with a gap under every row.
 */
package cn.brivovia.live.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid list (edge flags 0: no space at the outer edges).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final byte edges;

    public GridSpacingItemDecoration(int spacing, byte edges) {
        this.spacing = spacing;
        this.edges = edges;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The list must use a GridLayoutManager, or this cast throws.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (edges != 0) {
            // With outer edges, for spacing 30 over 3 columns: column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, column 2 gets 10 and 30. Every gap is then 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // With no outer edges, the same numbers give 0/20, 10/10 and 20/0: the inner gaps stay
            // 30 and the outer edges get none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        outRect.bottom = spacing;
    }
}
