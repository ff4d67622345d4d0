package com.bramelio.plugin.progress.callback;

import com.bramelio.plugin.data.model.result.PayResult;

/**
 * 支付结果回调函数接口
 */
public interface ResultListener {
    
	/** 
	 * 支付结果回调
	 * @param payResult 支付结果封装对象
	 */
	void onResult(PayResult payResult);
}
