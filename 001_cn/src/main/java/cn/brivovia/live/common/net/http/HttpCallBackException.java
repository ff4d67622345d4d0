/*
 * Exception carrying a server-side message, a display message and an integer code for
 * HttpCallback.onError; fields a constructor leaves unset keep an empty server message, the
 * generic text and code 0.
 */
package cn.brivovia.live.common.net.http;

public class HttpCallBackException extends   Exception {

    protected String mSvrMessage = "" ;
    protected String mMessage = "An unknown error occurred" ;
    protected int mCode = 0 ;

    public HttpCallBackException() {

    }

    public HttpCallBackException(String message , int code) {
        this.mMessage = message ;
        this.mCode = code ;
    }

    public HttpCallBackException(String svrMessage , String message , int code) {
        this.mSvrMessage = svrMessage ;
        this.mMessage = message ;
        this.mCode = code ;
    }

    public String getmSvrMessage() {
        return mSvrMessage;
    }

    /**
     * Returns mMessage instead of the detail held by Exception, which stays null because no
     * constructor passes one up.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public int getCode() {
        return mCode;
    }
}
