/*
 * Builds a controller or a fragment from its string id; ModuleManager creates one instance for
 * each registered module.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.ui.BaseFragment;

public interface FragmentFactory {
	
	Controller createController(String controllerId);
	
	BaseFragment createFragment(String fragmentId) ;

}
