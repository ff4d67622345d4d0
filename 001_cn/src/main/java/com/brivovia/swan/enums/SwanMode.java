package com.brivovia.swan.enums;

/**
 * Push service environment that SwanManager.setMode maps to an agoo mode.
 */
public enum SwanMode {
    TEST, PREVIEW, ONLINE
}
