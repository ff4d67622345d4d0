/*
 * Observable list of game categories that also holds the parsed category result and notifies
 * observers each time the list is replaced.
 */
package cn.brivovia.live.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.live.model.pojo.GameCategoryResult;

import java.util.List;

public final class GameCategoryModel extends ListDataModel<GameCategoryResult.GameCategory> {

    public GameCategoryResult categoryResult;

    public void setDataList(List<GameCategoryResult.GameCategory> dataList) {
        setDataListNoNotify(dataList);
        notifyObservers();
    }
}
