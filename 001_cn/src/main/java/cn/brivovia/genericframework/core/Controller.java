package cn.brivovia.genericframework.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the messages listed in its class's ControllerIds. Created by class name through the
 * module's factory, so a controller needs a public no-argument constructor.
 */
public abstract class Controller {

	private AppEnvironment environment;

	final void setEnvironment(AppEnvironment environment) {
		this.environment = environment;
	}

	public AppEnvironment getEnvironment() {
		return environment;
	}

	public abstract void onMessage(String messageId, Bundle args);

	/**
	 * Starts an activity by class name, from the current activity or, with none, from the
	 * application context in a new task.
	 */
	protected void startActivity(String activityClassName, Bundle extras) {
		Activity curActivity = environment.getCurrentActivity();
		Context context = curActivity != null ? curActivity : environment.getAppContext();
		Intent intent = new Intent();
		intent.setClassName(context, activityClassName);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (curActivity == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
