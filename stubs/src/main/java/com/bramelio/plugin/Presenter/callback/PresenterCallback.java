package com.bramelio.plugin.Presenter.callback;

import com.bramelio.plugin.data.model.result.PayResult;

/**
 * Stand-in for the pay plugin's presenter callback (not in the tree): told a payment's result.
 */
public interface PresenterCallback {

    void onPayResult(PayResult result);
}
