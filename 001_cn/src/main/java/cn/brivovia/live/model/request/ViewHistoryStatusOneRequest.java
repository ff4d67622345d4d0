/*
 * View history request fixing status at 1, the same value the base class returns.
 */
package cn.brivovia.live.model.request;

import android.os.Bundle;

public final class ViewHistoryStatusOneRequest extends ViewHistoryListRequest {

    public ViewHistoryStatusOneRequest(Bundle parameters) {
        super(parameters);
    }

    @Override
    protected final int getStatus() {
        return 1;
    }
}
