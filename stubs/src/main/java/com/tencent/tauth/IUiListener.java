package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener (the SDK is not served): the QQ share ends in
 * exactly one of these calls.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
