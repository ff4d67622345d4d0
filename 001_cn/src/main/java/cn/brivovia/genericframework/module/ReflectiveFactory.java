/*
 * Creates controllers by class name through their no-argument constructors, and fragments through
 * FragmentLoader.
 */
package cn.brivovia.genericframework.module;

import android.text.TextUtils;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.core.FragmentLoader;
import cn.brivovia.genericframework.ui.BaseFragment;

final class ReflectiveFactory implements FragmentFactory {

	@Override
	public final Controller createController(String controllerId) {
		Controller controller = null;
		if (!TextUtils.isEmpty(controllerId)) {
			try {
				Class<?> controllerClazz = Class.forName(controllerId);
				if (controllerClazz != null) {
					// A class that is not a Controller, or any reflective failure, yields null;
					// failures are also printed.
					Object object = controllerClazz.getDeclaredConstructor().newInstance();
					if (object instanceof Controller) {
						controller = (Controller) object;
					}
				}
			} catch (Exception e) {
				controller = null;
				e.printStackTrace();
			}
		}
		return controller;
	}

	@Override
	public final BaseFragment createFragment(String fragmentId) {
		// The loader's result is cast, so an object that is not a BaseFragment raises a
		// ClassCastException.
		return (BaseFragment) FragmentLoader.loadFragment(fragmentId);
	}

}
