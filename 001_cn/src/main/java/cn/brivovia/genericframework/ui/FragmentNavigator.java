/*
 * Opens fragments by id. The id is mapped to the module that registered it, and that module's
 * factory, or the default one, builds the fragment. The fragment is either shown in the current
 * host activity or stashed in a static pending map while its host activity is launched with the
 * fragment's name in the ftag extra; takePendingFragment hands it back once. setModuleManager and
 * setEnvironment must be called before any fragment is opened.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.core.ResultListener;
import cn.brivovia.genericframework.module.FragmentFactory;
import cn.brivovia.genericframework.module.ModuleManager;

import java.util.HashMap;

public final class FragmentNavigator {

	private ModuleManager moduleManager;

	private AppEnvironment environment;

	/**
	 * Filled by registerFragmentIds; a fragment id registered by two modules keeps the later
	 * module id.
	 */
	private HashMap<String, Integer> fragmentModuleIds = new HashMap<String, Integer>(2);

	public final void setModuleManager(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	public final void setEnvironment(AppEnvironment environment) {
		this.environment = environment;
	}

	public final void startFragment(String fragmentId, Bundle args) {
		startFragment(fragmentId, args, null, false, 0);
	}

	/**
	 * The fragment receives the environment, the arguments only when they are non-null, the
	 * listener and the animation flag before it is shown or stashed.
	 */
	public final void startFragment(String fragmentId, Bundle args, ResultListener listener, boolean useAnim,
			int launcherMode) {
		int moduleId = getModuleId(fragmentId);
		FragmentFactory factory = resolveFactory(moduleId);
		BaseFragment fragment = factory.createFragment(fragmentId);
		fragment.setEnvironment(environment);
		if (args != null) {
			fragment.setBundleArguments(args);
		}
		fragment.setResultListener(listener);
		fragment.setUseAnim(useAnim);
		fragment.hideKeyboard();

		startFragment(fragment, launcherMode);
	}

	/**
	 * Shows the fragment directly only when the current activity is a foreground, unfinished
	 * BaseActivity of exactly the host class. Otherwise a known host class is launched; without
	 * one, the fragment falls back to the current BaseActivity or is dropped.
	 */
	private void startFragment(BaseFragment fragment, int launcherMode) {
		Activity curActivity = environment.getCurrentActivity();
		Class<?> hostActType = fragment.getHostActivity();
		if (curActivity != null) {
			if (!curActivity.isFinishing() && curActivity.getClass() == hostActType
					&& (curActivity instanceof BaseActivity) && ((BaseActivity) curActivity).isForeground()) {
				((BaseActivity) curActivity).showFragment(fragment, launcherMode);
			} else {
				if (hostActType != null) {
					pendingFragments.put(fragment.getName(), fragment);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setClass(curActivity, hostActType);
					intent.putExtra("ftag", fragment.getName());
					intent.putExtra("launcherMode", launcherMode);
					curActivity.startActivity(intent);
					// Uses the fragment's own animations, or none, for the activity switch.
					if (fragment.isUseAnim()){
						curActivity.overridePendingTransition(fragment.mEnterAnimRes, fragment.mExitAnimRes);
					}else{
						curActivity.overridePendingTransition(0, 0);
					}
				} else if (curActivity instanceof BaseActivity) {
					((BaseActivity) curActivity).showFragment(fragment, launcherMode);
				}
			}

		} else {
			if (hostActType != null) {
				pendingFragments.put(fragment.getName(), fragment);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClass(environment.getAppContext(), hostActType);
				intent.putExtra("ftag", fragment.getName());
				intent.putExtra("launcherMode", launcherMode);
				// Starting an activity from a non-activity context needs a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				environment.getAppContext().startActivity(intent);
			}
		}
	}

	/**
	 * Unregistered ids map to 0, which resolveFactory treats as no module.
	 */
	private int getModuleId(String fragmentId) {
		Integer moduleId = fragmentModuleIds.get(fragmentId);
		return moduleId == null ? 0 : moduleId.intValue();
	}

	/**
	 * Falls back to the default factory when the id is 0 or its module has no factory.
	 */
	private FragmentFactory resolveFactory(int moduleId) {
		FragmentFactory factory = null;
		if (moduleId > 0) {
			factory = moduleManager.getFactory(moduleId);
		}
		if (factory == null) {
			factory = moduleManager.getDefaultFactory();
		}
		return factory;
	}

	public final void registerFragmentIds(int moduleId, String[] fragmentIDs) {
		if (fragmentIDs != null && fragmentIDs.length != 0) {
			for (int i = 0; i < fragmentIDs.length; i++) {
				fragmentModuleIds.put(fragmentIDs[i], moduleId);
			}
		}
	}

	/**
	 * 打开独立Activity 的Fragment
	 */
	public final void openFragment(String fragmentId, Bundle args, boolean useAnim, int activityFlags) {
		int moduleId = getModuleId(fragmentId);
		FragmentFactory factory = resolveFactory(moduleId);
		BaseFragment fragment = factory.createFragment(fragmentId);
		fragment.setEnvironment(environment);
		if (args != null) {
			fragment.setBundleArguments(args);
		}
		fragment.setUseAnim(useAnim);
		fragment.hideKeyboard();
		Activity curActivity = environment.getCurrentActivity();
		Class<?> hostActivityClazz = fragment.getHostActivity();
		// Without a declared host, the current activity's class hosts the fragment; with neither,
		// nothing opens.
		if (hostActivityClazz == null) {
			if (curActivity == null) {
				return;
			}
			hostActivityClazz = curActivity.getClass();
		}
		pendingFragments.put(fragment.getName(), fragment);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(curActivity != null ? curActivity : environment.getAppContext(), hostActivityClazz);
		intent.putExtra("ftag", fragment.getName());
		// launcherMode is always 0 here. setFlags replaces every intent flag with activityFlags;
		// a launch from the application context also adds FLAG_ACTIVITY_NEW_TASK.
		intent.putExtra("launcherMode", 0);
		intent.setFlags(activityFlags);
		if (curActivity != null) {
			curActivity.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			environment.getAppContext().startActivity(intent);
		}
	}

	/**
	 * The map is static and keyed by fragment name, so if two fragments with the same name are
	 * pending at once, only the later one remains.
	 */
	private static HashMap<String, BaseFragment> pendingFragments = new HashMap<String, BaseFragment>(2);

	/**
	 * Removal means each stashed fragment is handed out once; later calls with the same id return
	 * null.
	 */
	static BaseFragment takePendingFragment(String fragmentId) {
		return pendingFragments.remove(fragmentId);
	}
}
