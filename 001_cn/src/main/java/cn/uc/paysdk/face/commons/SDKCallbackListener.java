/*
 * Receives each SDK call's outcome: a status and response, or an error.
 */
package cn.uc.paysdk.face.commons;

/**
 * 初始化、支付等接口的结果回调
 */
public interface SDKCallbackListener {

    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
