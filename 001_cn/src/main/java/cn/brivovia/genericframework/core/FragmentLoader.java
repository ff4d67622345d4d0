package cn.brivovia.genericframework.core;

import android.util.Log;

import cn.brivovia.genericframework.module.FragmentFactory;
import cn.brivovia.genericframework.module.ModuleManager;

import java.util.HashMap;

/**
 * The controller registry: maps each id a controller lists to that controller, and creates the
 * controller through its module's factory the first time one of its ids is used.
 */
public final class FragmentLoader {

	private static final String TAG = "FragmentLoader";

	private final ModuleManager moduleManager;

	private final AppEnvironment environment;

	private final HashMap<String, String> controllerIdsByMessage = new HashMap<String, String>();

	private final HashMap<String, Integer> moduleIds = new HashMap<String, Integer>();

	private final HashMap<String, Controller> controllers = new HashMap<String, Controller>();

	FragmentLoader(ModuleManager moduleManager, AppEnvironment environment) {
		this.moduleManager = moduleManager;
		this.environment = environment;
	}

	/**
	 * Fragment ids are class names; the fragment is created with its no-argument constructor.
	 * Returns null when the class can't be created.
	 */
	public static Object loadFragment(String fragmentId) {
		try {
			return Class.forName(fragmentId).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.w(TAG, "Cannot load fragment " + fragmentId, e);
			return null;
		}
	}

	public final void registerControllers(int moduleId, ControllerData[] controllerDatas) {
		if (controllerDatas == null) {
			return;
		}
		for (ControllerData data : controllerDatas) {
			moduleIds.put(data.controllerId, moduleId);
			if (data.fragmentIds != null) {
				for (String id : data.fragmentIds) {
					controllerIdsByMessage.put(id, data.controllerId);
				}
			}
		}
	}

	/**
	 * The controller that lists this id, or null when none does or it can't be created.
	 */
	final synchronized Controller getController(String messageId) {
		String controllerId = controllerIdsByMessage.get(messageId);
		if (controllerId == null) {
			return null;
		}
		Controller controller = controllers.get(controllerId);
		if (controller == null) {
			FragmentFactory factory = moduleManager.getFactory(moduleIds.get(controllerId));
			controller = factory != null ? factory.createController(controllerId) : null;
			if (controller != null) {
				controller.setEnvironment(environment);
				controllers.put(controllerId, controller);
			}
		}
		return controller;
	}
}
