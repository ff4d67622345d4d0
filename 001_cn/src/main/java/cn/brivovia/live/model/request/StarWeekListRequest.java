/*
 * Week ranking list: passes type 0, so the request sends weekOffset.
 */
package cn.brivovia.live.model.request;

public final class StarWeekListRequest extends StarListRequest {

    public StarWeekListRequest(int offset, int size) {
        super(0, offset, size);
    }

}
