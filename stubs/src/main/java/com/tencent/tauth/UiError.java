package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error report (the SDK is not served).
 */
public class UiError {
}
