/*
 * Observable list of followed live items paired with the parsed follow result, used to tell
 * whether more items remain to load.
 */
package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.live.model.pojo.LiveFollowResult;

import java.util.List;

public final class LiveFollowModel extends ListDataModel<LiveFollowResult.LiveFollowItem> {

    public LiveFollowResult followResult;

    public void setDataList(List<LiveFollowResult.LiveFollowItem> dataList) {
        setDataListNoNotify(dataList);
        notifyObservers();
    }

    public boolean hasMore() {
        // followResult must be set before calling; 20 items loaded of a total of 45 gives true.
        return getDataList().size() < followResult.total;
    }

}
