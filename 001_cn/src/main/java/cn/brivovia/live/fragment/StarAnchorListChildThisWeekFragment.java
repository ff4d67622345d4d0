/*
 * Week tab of the anchor ranking: pages come from StarWeekListRequest using the base class's
 * offset and size, and clicks are tagged right.
 */
package cn.brivovia.live.fragment;

import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.live.model.request.StarWeekListRequest;

/**
 * 本周 主播列表
 */
public class StarAnchorListChildThisWeekFragment extends StarAnchorListChildFragment {

    @Override
    protected ApiRequestTask getRequestTask(int offset, int size) {
        return new StarWeekListRequest(offset, size);
    }

    @Override
    public String getListPosStatString() {
        return "right";
    }
}
