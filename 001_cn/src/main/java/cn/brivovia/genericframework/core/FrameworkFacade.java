/*
 * Singleton shortcut to the ui navigator; before the core navigator's init, getEnvironment is null
 * and getNavigator throws a NullPointerException.
 */
package cn.brivovia.genericframework.core;

/**
 * Gives the app's navigator.
 */
public final class FrameworkFacade {

	private static final FrameworkFacade INSTANCE = new FrameworkFacade();

	public static FrameworkFacade getInstance() {
		return INSTANCE;
	}

	public cn.brivovia.genericframework.ui.FragmentNavigator getNavigator() {
		return FragmentNavigator.getInstance().getEnvironment().getNavigator();
	}
}
