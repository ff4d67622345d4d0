/*
 * Handles a first-page response, whether it came from a drag, the cache task or a retry. A
 * non-empty list replaces the adapter contents and resets paging, while an empty one leaves cached
 * items in place. ifComplete decides whether to close the drag indicator. On error, an error view
 * with a retry action is shown only if the list is empty.
 */
package cn.brivovia.live.fragment.column;

import android.content.Context;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.CateList;
import cn.brivovia.live.business.liveapi.ddl.CateList.CateItem;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;

import com.google.gson.JsonElement;

class ColumnFragmentRefreshCallback implements ResponseCallback {
    final ColumnFragment fragment;
    final boolean ifComplete;
    final Context context;
    ColumnFragmentRefreshCallback(ColumnFragment columnFragment, boolean ifComplete, Context context) {
        this.fragment = columnFragment;
        this.ifComplete = ifComplete;
 this.context = context;
    }

    @Override
    public void onSuccess(JsonElement result) {
        CateList cateList = GeneralUtil.gson.fromJson(result, CateList.class);
        if (cateList != null) {

            if (cateList.getList() != null) {
                if (cateList != null && cateList.getList() != null && cateList.getList().size() > 0) {
                    // the first page holds 24 items, so paging continues from there
                    fragment.offset = 24;

                    // Clearing drops the cached items shown earlier, so they don't appear
                    // alongside the fresh ones.
                    fragment.adapter.clear();
                    for (CateItem item : cateList.getList()) {
                        fragment.adapter.add(item);
                    }

                }
            }
        }
        // Only drag-started loads pass true. The cache task and the retry pass false since no
        // indicator is open.
        if (ifComplete) {
            fragment.feature.onDragRefreshComplete();
        }
    }

    @Override
    public void onError(LiveApiClientException error) {

        if (ifComplete) {

            fragment.feature.onDragRefreshComplete();
        }
        // When cached or earlier items are on screen, the failure shows nothing and keeps them
        // visible.
        if (fragment.adapter.getItemCount() == 0) {

            // The retry listener keeps this callback to reuse its fragment and context.
            UiHelper.showErrorView(context, fragment.rlContainer, null, null, new ColumnFragmentRetryClickListener(this));
        }

    }
}
