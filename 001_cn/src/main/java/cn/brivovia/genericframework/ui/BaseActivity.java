package cn.brivovia.genericframework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.brivovia.genericframework.core.AppEnvironment;

/**
 * An activity that shows the navigator's fragments in its content view, on a back stack. An
 * intent with "ftag" brings the fragment the navigator parked under that name.
 * Launcher modes: 0 pushes the fragment; 1 replaces a top fragment of the same class instead of
 * stacking another; 2 clears the stack, so the fragment becomes the only one.
 */
public class BaseActivity extends FragmentActivity {

	private boolean foreground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String ftag = getIntent().getStringExtra("ftag");
		BaseFragment fragment = ftag != null ? FragmentNavigator.takePendingFragment(ftag) : null;
		if (fragment != null) {
			showFragment(fragment, getIntent().getIntExtra("launcherMode", 0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		foreground = true;
		AppEnvironment env = cn.brivovia.genericframework.core.FragmentNavigator.getInstance().getEnvironment();
		if (env != null) {
			env.setCurrentActivity(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		foreground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppEnvironment env = cn.brivovia.genericframework.core.FragmentNavigator.getInstance().getEnvironment();
		if (env != null && env.getCurrentActivity() == this) {
			env.setCurrentActivity(null);
		}
	}

	public boolean isForeground() {
		return foreground;
	}

	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	public void showFragment(BaseFragment fragment, int launcherMode) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment top = getCurrentFragment();
		if (launcherMode == 2) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			top = null;
		} else if (launcherMode == 1 && top != null && top.getClass() == fragment.getClass()) {
			top = fm.popBackStackImmediate() ? getCurrentFragment() : null;
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment.isUseAnim()) {
			ft.setCustomAnimations(fragment.mEnterAnimRes, fragment.mExitAnimRes);
		}
		ft.replace(android.R.id.content, fragment, fragment.getName());
		if (top != null) {
			ft.addToBackStack(fragment.getName());
		}
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		Fragment top = getCurrentFragment();
		if (top instanceof BaseFragment) {
			((BaseFragment) top).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
