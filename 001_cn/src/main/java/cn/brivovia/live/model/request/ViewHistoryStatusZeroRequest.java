/*
 * View history request fixing status at 0, applied while the base constructor reads getStatus.
 */
package cn.brivovia.live.model.request;

import android.os.Bundle;

public final class ViewHistoryStatusZeroRequest extends ViewHistoryListRequest {

    public ViewHistoryStatusZeroRequest(Bundle parameters) {
        super(parameters);
    }

    @Override
    protected final int getStatus() {
        return 0;
    }
}
