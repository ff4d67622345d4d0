package com.bramelio.plugin.data.model.result;

/**
 * Stand-in for the pay plugin's payment result (not in the tree).
 */
public class PayResult {
}
