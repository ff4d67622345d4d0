/*
 * Carries an API failure to a ResponseCallback, passing a message to show, an optional debug
 * message and an integer code straight to HttpCallBackException.
 */
package cn.brivovia.live.business.liveapi;

import cn.brivovia.live.common.net.http.HttpCallBackException;

public class LiveApiClientException extends HttpCallBackException {

    public LiveApiClientException() {
        super();
    }

    public LiveApiClientException(String showMsg, int code) {
        super(showMsg, code);
    }

    public LiveApiClientException(String showMsg, String debugMsg, int code) {
        super(showMsg, debugMsg, code);
    }

}
