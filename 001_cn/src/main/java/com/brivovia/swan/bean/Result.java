/*
 * Carries a single success flag, which toString prints.
 */
package com.brivovia.swan.bean;

public class Result {
    public boolean success;
    @Override
    public String toString() {
        return "Result [success=" + success + "]";
    }
}
