/*
 * Registers module providers, giving each accepted one a numbered factory. It passes each
 * provider's controller data and fragment ids to the loader and the navigator, which later look
 * the factory up by that number. Both setters must be called before registerModules, since
 * registration calls into the loader and the navigator.
 */
package cn.brivovia.genericframework.module;

import android.util.SparseArray;

import cn.brivovia.genericframework.core.ControllerData;
import cn.brivovia.genericframework.core.FragmentLoader;
import cn.brivovia.genericframework.ui.FragmentNavigator;

public final class ModuleManager {

	private FragmentLoader controllerRegistry = null;

	private FragmentNavigator navigator = null;

	/**
	 * This counter is static, so ids keep rising across every ModuleManager and start at 1,
	 * leaving 0 free to mean no module.
	 */
	private static int nextModuleId = 1;

	private SparseArray<FragmentFactory> factories = new SparseArray<FragmentFactory>(2);

	private FragmentFactory defaultFactory = null;
	
	public final void setControllerRegistry(FragmentLoader controllerRegistry) {
		this.controllerRegistry = controllerRegistry;
	}

	public final void setNavigator(FragmentNavigator navigator) {
		this.navigator = navigator;
	}

	public final boolean registerModules(ModuleProvider[] moduleProviders) {
		boolean result = false;

		if (moduleProviders != null && moduleProviders.length != 0) {
			result = true;

			for (int i = 0; i < moduleProviders.length; i++) {
				ModuleProvider mp = moduleProviders[i];
				FragmentFactory factory = null;
				switch (mp.getModuleType()) {
				case 1:
					factory =  new ReflectiveFactory();
					// The first reflective factory becomes the default, which is used for
					// fragments no module registered.
					if (defaultFactory == null) {
						defaultFactory = factory;
					}
					break;
				case 2:
					factory =  new EmptyFactory();
					break;
				default:
					break;
				}
				// Unknown types are skipped without using an id: on first use, providers of types
				// 1, 3 and 2 register as ids 1 and 2.
				if (factory == null) {
					continue;
				}

				final int moduleId = nextModuleId;
				nextModuleId++;
				factories.put(moduleId, factory);

				ControllerData[] controlData = mp.getControllerDatas();
				controllerRegistry.registerControllers(moduleId, controlData);

				String[] fragmentIDs = mp.getFragmentIDs();
				navigator.registerFragmentIds(moduleId, fragmentIDs);
			}
		}

		return result;
	}
	
	public final FragmentFactory getFactory(int moduleId) {
		return moduleId <= 0 ? null : factories.get(moduleId);
	}
	
	public final FragmentFactory getDefaultFactory() {
		if (defaultFactory == null) {
			defaultFactory = new ReflectiveFactory();
		}
		return defaultFactory;
	}
}
