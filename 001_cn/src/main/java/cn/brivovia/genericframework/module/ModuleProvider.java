/*
 * Describes one module: its factory type and the controllers and fragments it contributes.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.core.ControllerData;

public interface ModuleProvider {

	int getModuleType();

	ControllerData[] getControllerDatas();

	String[] getFragmentIDs();
}
