/*
 * Reloads the first page of categories when the error view is tapped, using the fragment and
 * context held by the failed refresh callback.
 */
package cn.brivovia.live.fragment.column;

import android.view.View;

class ColumnFragmentRetryClickListener implements View.OnClickListener {
    final ColumnFragmentRefreshCallback refreshCallback;
    ColumnFragmentRetryClickListener(ColumnFragmentRefreshCallback columnFragmentRefreshCallback) {
        this.refreshCallback = columnFragmentRefreshCallback;
    }
    @Override
    public void onClick(View view) {
               // Passes false since no drag indicator is open for a retry.
               refreshCallback.fragment.getFirstPageData(refreshCallback.context, false);

        }
}
