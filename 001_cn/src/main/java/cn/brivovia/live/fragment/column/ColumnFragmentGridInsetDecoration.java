/*
 * Adds spacing around each cell of the three-column grid. The first and last columns get a wider
 * edge inset on their outer side, columns are separated by a narrower margin, and every row but
 * the first gets a top gap.
 */
package cn.brivovia.live.fragment.column;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.live.R;

class ColumnFragmentGridInsetDecoration extends RecyclerView.ItemDecoration {
    final ColumnFragment fragment;
    private int insetHorizontal;
    private int insetVertical;
    private int insetMargin;

    public ColumnFragmentGridInsetDecoration(ColumnFragment fragment, Context context) {
      this.fragment =fragment;
        insetHorizontal = context.getResources().getDimensionPixelSize(R.dimen.categroy_divider);
        // Uses the same dimension as the horizontal edge, but read with offset truncation rather
        // than size rounding.
        insetVertical = context.getResources().getDimensionPixelOffset(R.dimen.categroy_divider);
        insetMargin = context.getResources().getDimensionPixelOffset(R.dimen.categroy_divider2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int viewPosition = layoutParams.getViewPosition();
        // Views with no adapter position, such as ones being removed, get no insets.
        if (viewPosition == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // The span index runs from 0 to 2, and any other value leaves left and right as they came
        // in.
        int column = layoutParams.getSpanIndex();
        // With insetHorizontal 10 and insetMargin 5, a row is spaced 10+5, 5+5, 5+10, totalling
        // the 2*10 + 4*5 the adapter subtracts.
        if (column == 0) {
            outRect.left = insetHorizontal;
            outRect.right = insetMargin;
        } else if (column == 1) {
            outRect.left = insetMargin;
            outRect.right = insetMargin;
        } else if (column == 2) {
            outRect.left = insetMargin;
            outRect.right = insetHorizontal;
        }

        // items of the first row get no top inset
        outRect.top = viewPosition == column ? 0 : insetVertical;
    }
}
