/*
 * Puts an optional header row in front of a subclass's rows. The header is a FrameLayout that
 * setParallaxHeader creates, and the same call adds the scroll listener that slides the header's
 * child. getItemCount adds one row for the header, and getItemViewType puts it at position 0.
 * onCreateViewHolder hands out the one shared header view. onBindViewHolder skips the header and
 * shifts every other position down by one before calling the subclass, so the subclass only ever
 * sees data positions.
 */
package cn.brivovia.live.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A list adapter whose first row is a header view that scrolls at half the list's speed. Rows after
 * it are the data rows: the *Impl methods see data positions (the adapter position less one).
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public so that a subclass overriding getItemViewTypeImpl can keep the header's type apart
     * from its own types. onCreateViewHolderImpl receives VIEW_TYPE_NORMAL unless such an override
     * returns other types.
     */
    public static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_NORMAL = 1;

    /**
     * Kept as given and not copied; setData swaps it and redraws every row.
     */
    private List<T> data;
    /**
     * Null until setParallaxHeader runs. The extra row, the type at position 0 and the shift of
     * every position all depend on it being set.
     */
    private FrameLayout header;
    private OnClickEvent onClickEvent;
    private OnParallaxScroll onParallaxScroll;

    public interface OnClickEvent {
        void onClick(View view, int position);
    }

    public interface OnParallaxScroll {
        /**
         * @param percentage how much of the header has scrolled away, 0 to 1
         * @param offset     pixels scrolled away
         */
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    public ParallaxRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter<T> adapter, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<T> adapter, int viewType);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    /**
     * Gets the adapter position; the header's type is VIEW_TYPE_HEADER.
     */
    public int getItemViewTypeImpl(int position) {
        // Without a header, position 0 is an ordinary row, so it stays VIEW_TYPE_NORMAL.
        return position == 0 && header != null ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickEvent(OnClickEvent onClickEvent) {
        this.onClickEvent = onClickEvent;
    }

    public void setOnParallaxScroll(OnParallaxScroll onParallaxScroll) {
        this.onParallaxScroll = onParallaxScroll;
    }

    public void setParallaxHeader(View headerView, RecyclerView view) {
        header = new FrameLayout(headerView.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Two cases are skipped: a recycled header can be detached from the list, and a
                // header has height 0 before its first layout. Skipping the second also avoids
                // dividing by zero below.
                if (header.getParent() == recyclerView && header.getHeight() > 0) {
                    View parallax = header.getChildAt(0);
                    // getTop is 0 at rest and goes negative as the header leaves the top, so
                    // offset counts the pixels scrolled away. Example: a header 400 px tall with
                    // top -100 gives offset 100, so the child moves down 50 px (half speed) and
                    // percentage is 0.25. Past 400 px the percentage stays at 1.
                    float offset = -header.getTop();
                    parallax.setTranslationY(offset / 2);
                    if (onParallaxScroll != null) {
                        onParallaxScroll.onParallaxScroll(Math.min(1f, offset / header.getHeight()), offset, parallax);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewTypeImpl(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && header != null) {
            // A view can have only one parent, and adding a view that still has one throws, so the
            // shared header is taken out of any former parent first.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (header != null && position == 0) {
            return;
        }
        // Example with a header: adapter position 3 becomes data position 2.
        final int dataPosition = header != null ? position - 1 : position;
        onBindViewHolderImpl(holder, this, dataPosition);
        // The data position is captured when the row is bound, so a click reports the position
        // from the row's last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickEvent != null) {
                    onClickEvent.onClick(v, dataPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 5 data rows plus a header give a count of 6, with the data at positions 1 to 5.
        return getItemCountImpl(this) + (header != null ? 1 : 0);
    }
}
