/*
 * Holds the presenter callback and optional progress dialog as public fields; subclasses implement
 * ResultListener.onResult to act on pay results.
 */
package com.bramelio.plugin.progress;

import android.app.ProgressDialog;

import com.bramelio.plugin.Presenter.callback.PresenterCallback;
import com.bramelio.plugin.progress.callback.ResultListener;

/**
 * 进度条对话框显示基类
 */
public abstract class BaseProgressPresenter implements ResultListener {

	public ProgressDialog dialog = null;
	public PresenterCallback presenter = null;

	public BaseProgressPresenter(PresenterCallback presenter, ProgressDialog dialog) {
		super();
		this.presenter = presenter;
		this.dialog = dialog;
	}
}
