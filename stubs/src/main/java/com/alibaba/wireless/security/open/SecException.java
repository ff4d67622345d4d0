package com.alibaba.wireless.security.open;

/**
 * Stand-in for the security guard SDK's exception (the SDK is not to be had).
 */
public class SecException extends Exception {

    public SecException(String message) {
        super(message);
    }
}
