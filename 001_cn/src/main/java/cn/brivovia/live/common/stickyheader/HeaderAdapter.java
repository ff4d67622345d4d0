package cn.brivovia.live.common.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into groups; each group has a header drawn by StickyHeaderDecoration.
 */
public interface HeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * The group of the row at the adapter position; StickyHeaderDecoration.NO_HEADER_ID for none.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
