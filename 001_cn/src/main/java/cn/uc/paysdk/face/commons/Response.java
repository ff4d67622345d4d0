/*
 * Carries a success result; subclasses add the fields.
 */
package cn.uc.paysdk.face.commons;

/**
 * 成功回调带回的结果
 */
public class Response {

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
