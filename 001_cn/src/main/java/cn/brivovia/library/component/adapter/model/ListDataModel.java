/*
 * Holds the row list, a table from view type to bean that RecyclerViewAdapter.onCreateViewHolder
 * reads, and a DataSetObservable that notifyObservers fires. setDataList replaces the list by
 * reference and notifies; setDataListNoNotify lets a caller change data without a refresh and
 * notify later. Reads tolerate a null list: getCount returns 0, and getItem returns null for it or
 * for a position outside 0..size-1.
 */
package cn.brivovia.library.component.adapter.model;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;

import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list and, per view type, the holder that shows them. Observers (the
 * RecyclerViewAdapter) hear of changes through notifyObservers.
 */
public class ListDataModel<T> {

    private List<T> mDataList;
    private final SparseArray<ItemViewHolderBean> mViewHolderBeans = new SparseArray<ItemViewHolderBean>();
    private final DataSetObservable mObservable = new DataSetObservable();

    public void addItemViewHolderBean(int viewType, ItemViewHolderBean bean) {
        mViewHolderBeans.put(viewType, bean);
    }

    public ItemViewHolderBean getItemViewHolderBean(int viewType) {
        return mViewHolderBeans.get(viewType);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setDataListNoNotify(List<T> dataList) {
        // Keeps the caller's list itself, so later addDataList calls append to that same list.
        mDataList = dataList;
    }

    public void setDataList(List<T> dataList) {
        setDataListNoNotify(dataList);
        notifyObservers();
    }

    /**
     * Appends a page. A model without rows takes the given list as a copy.
     */
    public void addDataList(List<T> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<T>();
        }
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        // Notifies even when dataList is null, so observers refresh anyway.
        notifyObservers();
    }

    public T getItem(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public int getItemViewType(int position) {
        // Always 0, so only the bean registered for type 0 is looked up unless this is overridden.
        return 0;
    }

    public void notifyObservers() {
        mObservable.notifyChanged();
    }

    public void registerObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
