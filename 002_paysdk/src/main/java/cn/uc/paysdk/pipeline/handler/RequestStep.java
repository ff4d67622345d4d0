/*
 * Payload step whose fixed payload is the given request URL.
 */
package cn.uc.paysdk.pipeline.handler;

/**
 * 上报数据为请求地址
 */
public class RequestStep extends PayloadStep {

    public RequestStep(String requestUrl) {
        super(requestUrl);
    }
}
