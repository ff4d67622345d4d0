package cn.brivovia.library.component.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;

/**
 * A row of a RecyclerViewAdapter. Used as it is, it shows its layout without binding anything.
 */
public class ItemViewHolder<M extends ListDataModel> extends RecyclerView.ViewHolder {

    private Object mListener;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindData(ListDataModel data, int position) {
    }

    public Object getListener() {
        return mListener;
    }

    public void setListener(Object listener) {
        mListener = listener;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
