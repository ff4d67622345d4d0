package com.bramelio.plugin.data.model.result;

/**
 * Stand-in for the pay plugin's payment result (not in the tree): its code and message.
 */
public class PayResult {

    public int code;
    public String message;
}
