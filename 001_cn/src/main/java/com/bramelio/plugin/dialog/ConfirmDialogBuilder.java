package com.bramelio.plugin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 用户确认对话框
 */
public final class ConfirmDialogBuilder extends AlertDialog.Builder 
{
	/**
	 * 设置确认对话框属性，文本标题、内容、回调等属性
	 * @param context 上下文对象
	 * @param title 确认对话框显示标题
	 * @param msg 显示消息
	 * @param positiveListener 确定按钮回调函数
	 * @param cancelListener 取消按钮回调函数
	 */
	public ConfirmDialogBuilder(Context context, String title, String msg, 
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener cancelListener) 
	{
		super(context);
		//对话框属性设置
		setTitle(title);
		setMessage(msg);
		// Not cancelable, so the user can leave the dialog only by pressing a button.
		setCancelable(false);
		//增加对话框按钮处理
		setPositiveButton("确定", positiveListener);
		// The 取消 button appears only when a cancel listener is given; the 确定 button is always
		// added.
		if(cancelListener != null)
			setNegativeButton("取消", cancelListener);
	}
}
