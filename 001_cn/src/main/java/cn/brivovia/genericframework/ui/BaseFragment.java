/*
 * Base page of the framework: it holds the environment, arguments and result listener set through
 * its setters, and subscribes itself to the notifications its class names between onCreate and
 * onDestroy. Back presses go through the fragment manager's back stack, and fragment starts go
 * through the environment. BaseActivity reads isUseAnim, the animation resources and getName when
 * it shows the fragment, and forwards the activity's back press to the top fragment.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.genericframework.core.AppEnvironment;
import cn.brivovia.genericframework.core.ResultListener;

/**
 * A page of the app. The navigator creates it by class name, hands it its arguments and shows it
 * in the activity that getHostActivity names.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, EventObserver {

	/**
	 * Enter and exit animation resources that BaseActivity passes to setCustomAnimations when
	 * isUseAnim is true.
	 */
	protected int mEnterAnimRes;

	protected int mExitAnimRes;

	private AppEnvironment environment;

	private Bundle bundleArguments;

	private ResultListener resultListener;

	private boolean useAnim = true;

	public void setEnvironment(AppEnvironment environment) {
		this.environment = environment;
	}

	public AppEnvironment getEnvironment() {
		return environment;
	}

	public void setBundleArguments(Bundle bundleArguments) {
		this.bundleArguments = bundleArguments;
	}

	public Bundle getBundleArguments() {
		return bundleArguments;
	}

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setUseAnim(boolean useAnim) {
		this.useAnim = useAnim;
	}

	public boolean isUseAnim() {
		return useAnim;
	}

	/**
	 * The class name, which BaseActivity uses as the transaction tag and back-stack name, so two
	 * instances of one class share a tag.
	 */
	public String getName() {
		return getClass().getName();
	}

	/**
	 * The activity that shows this fragment; null means the current one.
	 */
	public Class getHostActivity() {
		return null;
	}

	public void hideKeyboard() {
		// Prefers the environment's current activity, which BaseActivity.onResume sets, and falls
		// back to the hosting activity when no environment was set.
		Activity activity = environment != null ? environment.getCurrentActivity() : getActivity();
		View focus = activity != null ? activity.getCurrentFocus() : null;
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Leaves this page: back to the one below it, or out of the activity when it is the last.
	 */
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		// Pops this fragment while entries remain on the stack; BaseActivity does not add the
		// first fragment it shows to the stack, so at count 0 the activity finishes instead.
		if (fm != null && fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public void startFragment(Class fragmentClass) {
		startFragment(fragmentClass, null);
	}

	public void startFragment(Class fragmentClass, Bundle args) {
		// The class name becomes the id: a controller that lists it handles it, otherwise the ui
		// navigator opens it; throws a NullPointerException if no environment was set.
		getEnvironment().startFragment(fragmentClass.getName(), args);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onNotify(Event event) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and removing in onDestroy pairs the calls over the fragment's lifetime.
		subscribe(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		subscribe(false);
	}

	/**
	 * (Un)registers this fragment for the notifications its class's NotifySubscribe names.
	 */
	private void subscribe(boolean register) {
		// Reads the annotation on the runtime class; NotifySubscribe is not @Inherited, so only
		// the concrete class's own annotation counts. Nothing is registered without one, or before
		// init.
		NotifySubscribe subscribe = getClass().getAnnotation(NotifySubscribe.class);
		AppEnvironment env = cn.brivovia.genericframework.core.FragmentNavigator.getInstance().getEnvironment();
		if (subscribe != null && env != null) {
			for (String name : subscribe.value()) {
				if (register) {
					env.registerNotification(name, this);
				} else {
					env.unregisterNotification(name, this);
				}
			}
		}
	}
}
