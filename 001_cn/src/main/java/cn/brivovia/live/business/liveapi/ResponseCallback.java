/*
 * Receives a request's outcome: the response's data element, or a LiveApiClientException.
 */
package cn.brivovia.live.business.liveapi;

import com.google.gson.JsonElement;

public interface ResponseCallback {

    public void onSuccess(JsonElement data);

    public void onError(LiveApiClientException error);

}
