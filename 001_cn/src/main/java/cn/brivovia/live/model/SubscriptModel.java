/*
 * Observable list of subscript items that can be replaced or appended to, with each row's view
 * type read from the item's own type field.
 */
package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.imageloader.options.DisplayOptions;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.live.model.pojo.SubscriptItem;

import java.util.List;

public final class SubscriptModel extends ListDataModel<SubscriptItem> {

    public DisplayOptions imageOptions;

    {
        imageOptions = ImageOptionsFactory.createRounded(0, 0, 0);
    }

    public void setDataList(List<SubscriptItem> dataList) {
        setDataListNoNotify(dataList);
        notifyObservers();
    }

    public void appendDataList(List<SubscriptItem> dataList) {
        final List<SubscriptItem> list = getDataList();
        // With no list yet, the incoming list is adopted as it is; otherwise its items are added
        // to the existing list in place.
        if (list == null) {
            setDataList(dataList);
        } else {
            list.addAll(dataList);
        }
        notifyObservers();
    }

    public int getItemViewType(int position) {
        final SubscriptItem item = (SubscriptItem) getItem(position);
        return item.type;
    }
}
