/*
 * Handles a load-more response. It parses the reply into a category list, appends any items to the
 * fragment's adapter and advances the paging offset, then closes the drag indicator whether the
 * call succeeded or failed.
 */
package cn.brivovia.live.fragment.column;

import android.widget.Toast;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.CateList;
import cn.brivovia.live.business.liveapi.ddl.CateList.CateItem;
import cn.brivovia.live.common.GeneralUtil;

import com.google.gson.JsonElement;

class ColumnFragmentLoadMoreCallback implements ResponseCallback {
    final ColumnFragment fragment;

    ColumnFragmentLoadMoreCallback(ColumnFragment columnFragment) {
        this.fragment = columnFragment;
    }

    @Override
    public void onSuccess(JsonElement result) {
        CateList cateList = GeneralUtil.gson.fromJson(result, CateList.class);
        if (cateList != null) {

            if (cateList.getList() != null && cateList.getList().size() > 0) {

                // Advances by the requested page size, 12, not by the number of items returned.
                fragment.offset = fragment.offset + 12;
                for (CateItem item : cateList.getList()) {
                    fragment.adapter.add(item);
                }
            }
        }
        // Runs for empty or null lists too, so the indicator closes after any parsed reply.
        fragment.feature.onDragRefreshComplete();
    }

    @Override
    public void onError(LiveApiClientException error) {
        // Shows the error message briefly. offset is left unchanged, so the next drag asks for the
        // same page.
        Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        fragment.feature.onDragRefreshComplete();
    }
}
