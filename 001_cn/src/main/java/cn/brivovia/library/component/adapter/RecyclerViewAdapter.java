/*
 * Adapts a ListDataModel for RecyclerView by handing count, view type and binding to the model and
 * building each holder by reflection. The model must hold a bean for every type its
 * getItemViewType returns, or holder creation throws.
 */
package cn.brivovia.library.component.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;

/**
 * Shows a ListDataModel: each view type gets the holder its ItemViewHolderBean names, and every
 * notifyObservers of the model refreshes the list.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final LayoutInflater mInflater;
    private final ListDataModel mModel;

    public RecyclerViewAdapter(Context context, ListDataModel model) {
        mInflater = LayoutInflater.from(context);
        mModel = model;
        // The anonymous observer refers to this adapter, so the model keeps the adapter reachable
        // while it stays registered.
        mModel.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModel.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mModel.getItemViewType(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolderBean bean = mModel.getItemViewHolderBean(viewType);
        if (bean == null) {
            throw new IllegalStateException("no ItemViewHolderBean for view type " + viewType);
        }
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = mInflater.inflate(bean.layoutId, parent, false);
        ItemViewHolder holder;
        try {
            // Needs a public constructor taking the item View; any reflection failure is rethrown
            // as IllegalStateException naming the holder class.
            holder = (ItemViewHolder) bean.holderClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + bean.holderClass.getName(), e);
        }
        // Every holder of this view type gets the same listener object from the bean.
        holder.setListener(bean.listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.onBindData(mModel, position);
    }
}
