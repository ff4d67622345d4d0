/*
 * Factory for type-2 modules that builds nothing: both methods return null for every id.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.ui.BaseFragment;

final class EmptyFactory implements FragmentFactory {

	@Override
	public final Controller createController(String controllerId) {
		return null;
	}

	@Override
	public final BaseFragment createFragment(String fragmentId) {
		return null;
	}

}
