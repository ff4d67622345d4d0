package cn.brivovia.live.helper;

import cn.brivovia.live.model.pojo.LiveAdItemList;
import cn.brivovia.live.model.pojo.LiveHomeAbstractData;

import java.util.ArrayList;

/**
 * Builds a row of the live home list from the ad position of the given id, shown as the given
 * view type; a position the reply lacks gives an empty row.
 */
public class LiveHomeItemFactory {

    public static LiveHomeAbstractData create(LiveAdItemList adItemList, int positionCode, int viewType) {
        LiveAdItemList.AdItemArray row = null;
        if (adItemList.array != null) {
            for (LiveAdItemList.AdItemArray array : adItemList.array) {
                if (array.position != null && array.position.id == positionCode) {
                    row = array;
                    break;
                }
            }
        }
        if (row == null) {
            row = new LiveAdItemList.AdItemArray();
            row.list = new ArrayList<LiveAdItemList.AdItem>();
        }
        row.viewType = viewType;
        return row;
    }
}
