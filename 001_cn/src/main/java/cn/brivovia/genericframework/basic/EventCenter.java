/*
 * A singleton that reaches the environment through the core FragmentNavigator, so both getters
 * give a usable result only after that navigator's init has run.
 */
package cn.brivovia.genericframework.basic;

import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.core.FragmentNavigator;

/**
 * Gives the app's environment and navigator, once the framework has started.
 */
public final class EventCenter {

	private static final EventCenter INSTANCE = new EventCenter();

	public static EventCenter getInstance() {
		return INSTANCE;
	}

	public AppEnvironment getEnvironment() {
		return FragmentNavigator.getInstance().getEnvironment();
	}

	public cn.brivovia.genericframework.ui.FragmentNavigator getNavigator() {
		// Before init the environment is null, so this throws a NullPointerException.
		return getEnvironment().getNavigator();
	}
}
