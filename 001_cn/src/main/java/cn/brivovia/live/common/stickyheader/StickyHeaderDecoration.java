/*
 * An ItemDecoration driven by a HeaderAdapter. getItemOffsets leaves a gap the height of the
 * header above each group's first row. onDrawOver draws each visible group's header into that gap.
 * For the topmost visible child it draws that group's header at the top of the list, shifted up as
 * the next group's first row arrives. Header holders are cached per header id, and are rebound and
 * re-measured on each use.
 */
package cn.brivovia.live.common.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts each group's header above the group's first row, and keeps the header of the group at the
 * top of the list pinned there until the next group's header pushes it away.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Rows whose getHeaderId returns this get no gap and no header.
     */
    public static final long NO_HEADER_ID = -1L;

    private final HeaderAdapter adapter;
    /**
     * One holder per header id, created the first time it is needed and then reused. Entries are
     * never removed here.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<Long, RecyclerView.ViewHolder>();

    public StickyHeaderDecoration(HeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        // Views without an adapter position get no offset.
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    private boolean startsGroup(int position) {
        long id = adapter.getHeaderId(position);
        // A row starts a group when its id differs from the previous row's id. For example, ids 5,
        // 5, 7 make positions 0 and 2 group starters.
        return id != NO_HEADER_ID && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0,
                header.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return holder;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Holds the id of the header last drawn, so rows of an already-drawn group are skipped.
        long drawnId = NO_HEADER_ID;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            if (id == NO_HEADER_ID || id == drawnId) {
                continue;
            }
            // The first visible child always gets its group's header, the pinned one. Any later
            // child gets a header only if it starts a group.
            if (i != 0 && !startsGroup(position)) {
                continue;
            }
            drawnId = id;
            View header = getHeader(parent, position).itemView;
            int height = header.getHeight();
            // One header height above the row lands in the gap getItemOffsets reserved. The floor
            // of 0 pins it once the row scrolls up. For example, a row at y -40 with a 60 px
            // header gives max(0, -100) = 0.
            int top = Math.max(0, (int) child.getY() - height);
            if (i == 0) {
                // pushed up by the header of the next group as it arrives
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != id
                            && startsGroup(nextPosition)) {
                        // The next group's header sits at next.getY() - height, so this keeps the
                        // pinned header's bottom above it. For example, height 60 and next y 100
                        // give top = min(0, -20) = -20, pushing the pinned header 20 px off the
                        // top.
                        top = Math.min(top, (int) next.getY() - height * 2);
                        break;
                    }
                }
            }
            // save and restore keep the translation from affecting the next header and later
            // drawing.
            canvas.save();
            canvas.translate(0, top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
