package cn.brivovia.genericframework.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.ui.FragmentNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What the app sees of the framework: the current activity, the navigator, the messages to the
 * controllers and the notifications to their observers.
 */
public class AppEnvironment {

	private static final String TAG = "AppEnvironment";

	private final Context appContext;

	private final FragmentNavigator navigator;

	FragmentLoader controllerRegistry;

	private Activity currentActivity;

	/** Observers are held weakly: the app registers views and dialogs and never unregisters them. */
	private final HashMap<String, Set<EventObserver>> observers = new HashMap<String, Set<EventObserver>>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	AppEnvironment(Context appContext, FragmentNavigator navigator) {
		this.appContext = appContext;
		this.navigator = navigator;
	}

	public Context getAppContext() {
		return appContext;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}

	public FragmentNavigator getNavigator() {
		return navigator;
	}

	public void startFragment(String fragmentId) {
		startFragment(fragmentId, null);
	}

	/**
	 * An id that a controller lists is that controller's to open; any other id is a fragment class.
	 */
	public void startFragment(String fragmentId, Bundle args) {
		if (controllerRegistry.getController(fragmentId) != null) {
			sendMessage(fragmentId, args);
		} else {
			navigator.startFragment(fragmentId, args);
		}
	}

	/**
	 * Hands the message to the controller that lists it; a message no controller lists is dropped.
	 */
	public void sendMessage(String messageId, Bundle args) {
		Controller controller = controllerRegistry.getController(messageId);
		if (controller == null) {
			Log.w(TAG, "No controller for message " + messageId);
			return;
		}
		controller.onMessage(messageId, args != null ? args : new Bundle());
	}

	public void registerNotification(String name, EventObserver observer) {
		synchronized (observers) {
			Set<EventObserver> set = observers.get(name);
			if (set == null) {
				set = Collections.newSetFromMap(new WeakHashMap<EventObserver, Boolean>());
				observers.put(name, set);
			}
			set.add(observer);
		}
	}

	public void unregisterNotification(String name, EventObserver observer) {
		synchronized (observers) {
			Set<EventObserver> set = observers.get(name);
			if (set != null) {
				set.remove(observer);
			}
		}
	}

	/**
	 * Observers are called on the main thread.
	 */
	public void sendNotification(final Event event) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sendNotification(event);
				}
			});
			return;
		}
		ArrayList<EventObserver> targets;
		synchronized (observers) {
			Set<EventObserver> set = observers.get(event.name);
			if (set == null) {
				return;
			}
			targets = new ArrayList<EventObserver>(set);
		}
		for (EventObserver observer : targets) {
			observer.onNotify(event);
		}
	}
}
