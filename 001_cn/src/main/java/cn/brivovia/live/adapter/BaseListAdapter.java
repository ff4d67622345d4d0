/*
 * Keeps the items in a private list and pairs each change with the matching RecyclerView notify
 * call. Subclasses only create and bind holders, reading rows through getItem.
 */
package cn.brivovia.live.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; each change tells the view which rows changed.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<T>();

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(T item) {
        items.add(item);
        // After the add, the new item sits at the last index, size - 1.
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        // A null or empty collection returns without sending any notification.
        if (collection == null || collection.isEmpty()) {
            return;
        }
        // The old size is the first new index. For example, with 3 items, adding 2 notifies the
        // range starting at 3 with count 2.
        int start = items.size();
        items.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void remove(T item) {
        // indexOf compares with equals, so only the first equal item is removed. An absent item
        // changes nothing.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        // Clearing triggers a full refresh rather than a ranged removal.
        notifyDataSetChanged();
    }
}
