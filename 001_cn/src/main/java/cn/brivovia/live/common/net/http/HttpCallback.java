package cn.brivovia.live.common.net.http;

/**
 * Receives either a result or an HttpCallBackException for one call.
 */
public interface HttpCallback<T> {

    /**
     * 正常处理
     * @param result
     */
    public  void onSuccess( T result) ;

    /**
     * 错误处理
     * @param exception
     */
    public   void onError(HttpCallBackException exception) ;

}
