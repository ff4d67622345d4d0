/*
 * Binds no data: the row's only behavior is the click listener that the constructor puts on the
 * root view and hands this holder.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.live.model.StarAnchorListModel;

public class StarAnchorWorthHolder extends ItemViewHolder<StarAnchorListModel> {
    public StarAnchorWorthHolder(View root) {
        super(root);
        root.setOnClickListener(new StarAnchorWorthClickListener(this));
    }

    @Override
    public void onBindData(ListDataModel listDataModel, int position) {

    }
}
