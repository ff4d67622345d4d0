/*
 * Base for alert dialogs that cannot be dismissed by back press or outside touch, with subclasses
 * supplying setMessage.
 */
package com.bramelio.plugin.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 弹出对话框基类
 */
public abstract class BaseAlertDialog extends AlertDialog {

	protected BaseAlertDialog(Context context) {
		super(context);
		//设置是否可关闭
		setCancelable(false);
	}
	
	/**
	 * 设置对话框文本
	 * @param msg 需要设置的文本
	 */
	public abstract void setMessage(String msg);
}
