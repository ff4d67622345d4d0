/*
 * Fragment base with animation turned off; it replaces content in a container and, on destroy,
 * passes its name as the tag to cancelAll.
 */
package cn.brivovia.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.brivovia.genericframework.ui.BaseFragment;

public abstract class BaseFragmentWrapper extends BaseFragment {

	public BaseFragmentWrapper() {
		setUseAnim(false);
	}
	

	public String getVolleyTag() {
		return this.getName();
	}
	
	abstract public Class getHostActivity();


    public void addFragment(int layoutId, Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(layoutId, fragment);
        // This commit is allowed even after the activity state is saved, and the replace may then
        // be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        com.android.http.a.a().b().cancelAll(getVolleyTag());
	}

}
