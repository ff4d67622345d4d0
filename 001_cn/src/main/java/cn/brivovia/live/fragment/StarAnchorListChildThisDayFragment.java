/*
 * Day tab of the anchor ranking: pages come from StarDayListRequest using the base class's offset
 * and size, and clicks are tagged left.
 */
package cn.brivovia.live.fragment;

import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.live.model.request.StarDayListRequest;

/**
 * 本日 主播列表
 */
public class StarAnchorListChildThisDayFragment extends StarAnchorListChildFragment {

    @Override
    protected ApiRequestTask getRequestTask(int offset, int size) {
        return new StarDayListRequest(offset, size);
    }

    @Override
    public String getListPosStatString() {
        return "left";
    }
}
