package cn.brivovia.live.fragment.home.utils;

import cn.brivovia.live.business.liveapi.ddl.AdItemList;

public class AdUtil {

    /**
     * The entry of the given position in an ad response, or null when the response, its array or
     * that position is missing.
     */
    public static AdItemList.AdItemArray getAdItemArray(AdItemList adItemList, Integer positionId) {
        if (adItemList == null || adItemList.array == null || positionId == null) {
            return null;
        }
        for (AdItemList.AdItemArray array : adItemList.array) {
            if (array != null && array.position != null && positionId.equals(array.position.id)) {
                return array;
            }
        }
        return null;
    }
}
