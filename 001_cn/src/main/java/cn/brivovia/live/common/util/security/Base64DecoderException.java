package cn.brivovia.live.common.util.security;

/**
 * Thrown when a key's text is not valid Base64.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
