/*
 * Forwards each pay result from onResult straight to the presenter's onPayResult; the inherited
 * dialog field stays null because none is passed.
 */
package com.bramelio.plugin.progress;

import com.bramelio.plugin.Presenter.callback.PresenterCallback;
import com.bramelio.plugin.data.model.result.PayResult;

/**
 * 进度条显示类，调取结果显示类
  */
public final class ProgressPresenter extends BaseProgressPresenter {
    
	/**
	 * 设置当前Presenter对象，进度条对象为空
	 * @param presenter 当前Presenter对象
	 */
	public ProgressPresenter(PresenterCallback presenter) {
		super(presenter, null);
	}
	
	/**
	 * 支付结果回调
	 */
	@Override
	public final void onResult(PayResult result) {
		presenter.onPayResult(result);
	}
}
