package cn.brivovia.library.uilib.generic.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space between the items of a list, before each item; vertical puts it above (else to the
 * left), and includeEdge adds it after the last item too.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final boolean mVertical;
    private final boolean mIncludeEdge;

    public SpaceItemDecoration(int space, boolean vertical, boolean includeEdge) {
        mSpace = space;
        mVertical = vertical;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        int after = mIncludeEdge && last ? mSpace : 0;
        if (mVertical) {
            outRect.set(0, mSpace, 0, after);
        } else {
            outRect.set(mSpace, 0, after, 0);
        }
    }
}
