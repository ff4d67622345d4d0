package cn.brivovia.gamemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.core.FragmentLoader;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Stand-in for the game-manager host app's page base class, which its live pages extend: a
 * framework BaseFragment whose view is the mRootView the page inflates, with the host's helpers
 * those pages call.
 */
public class BrivoviaBizFragment extends BaseFragment {

    protected View mRootView;
    protected NGStateView mNGStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * A page of the app by its fragment id (class name).
     */
    public BaseFragment loadFragment(String fragmentId) {
        BaseFragment fragment = (BaseFragment) FragmentLoader.loadFragment(fragmentId);
        fragment.setEnvironment(getEnvironment());
        return fragment;
    }

    public void setStateView(NGStateView stateView) {
        mNGStateView = stateView;
    }

    public void setViewState(int state) {
        if (mNGStateView != null) {
            mNGStateView.setState(state);
        }
    }

    /** where the user came from, for the page's statistics */
    public String originFrom() {
        Bundle args = getBundleArguments();
        return args == null ? null : args.getString("from");
    }

    /** what the page's more menu hands on to the page it opens */
    public Bundle getMenuInfo() {
        return getBundleArguments();
    }

    /** asked by the host when its tab is tapped again */
    public void scrollToTop() {
    }
}
