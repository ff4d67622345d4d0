/*
 * Builds and wires the framework in init: it creates the module manager, the ui navigator, the
 * environment and the controller registry, links each to the others, registers the modules, and
 * then stores the environment. Until init has run, getEnvironment returns null, so callers such as
 * BaseActivity and BaseFragment check for null before using it.
 */
package cn.brivovia.genericframework.core;

import android.content.Context;

import cn.brivovia.genericframework.module.ModuleManager;
import cn.brivovia.genericframework.module.ModuleProvider;

/**
 * Starts the framework: builds the environment and joins the module manager, the controller
 * registry and the navigator.
 */
public final class FragmentNavigator {

	private static final FragmentNavigator INSTANCE = new FragmentNavigator();

	private AppEnvironment environment;

	public static FragmentNavigator getInstance() {
		return INSTANCE;
	}

	/**
	 * Null until init.
	 */
	public AppEnvironment getEnvironment() {
		return environment;
	}

	public void init(Context appContext, ModuleProvider[] modules) {
		ModuleManager moduleManager = new ModuleManager();
		cn.brivovia.genericframework.ui.FragmentNavigator navigator = new cn.brivovia.genericframework.ui.FragmentNavigator();
		AppEnvironment env = new AppEnvironment(appContext, navigator);
		// The registry is put on the environment before any wiring, because startFragment and
		// sendMessage look ids up in it.
		env.controllerRegistry = new FragmentLoader(moduleManager, env);

		moduleManager.setControllerRegistry(env.controllerRegistry);
		moduleManager.setNavigator(navigator);
		navigator.setModuleManager(moduleManager);
		navigator.setEnvironment(env);
		moduleManager.registerModules(modules);

		// Assigned only after all wiring and module registration have finished.
		environment = env;
	}
}
