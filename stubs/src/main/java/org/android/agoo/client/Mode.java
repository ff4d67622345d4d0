package org.android.agoo.client;

/**
 * Stand-in for the agoo push SDK's server environment (the SDK is not to be had).
 */
public enum Mode {
    TEST, PREVIEW, TAOBAO
}
