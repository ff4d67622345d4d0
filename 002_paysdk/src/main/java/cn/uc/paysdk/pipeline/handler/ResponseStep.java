/*
 * Payload step whose fixed payload is the given response body.
 */
package cn.uc.paysdk.pipeline.handler;

/**
 * 上报数据为响应内容
 */
public class ResponseStep extends PayloadStep {

    public ResponseStep(String responseBody) {
        super(responseBody);
    }
}
