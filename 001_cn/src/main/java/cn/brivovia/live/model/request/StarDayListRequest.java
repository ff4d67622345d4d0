/*
 * Day ranking list: passes type 1, so the request sends dayOffset.
 */
package cn.brivovia.live.model.request;

public final class StarDayListRequest extends StarListRequest {

    public StarDayListRequest(int offset, int size) {
        super(1, offset, size);
    }

}
