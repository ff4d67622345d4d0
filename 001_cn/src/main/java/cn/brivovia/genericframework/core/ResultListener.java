package cn.brivovia.genericframework.core;

/**
 * Handed to a started fragment through BaseFragment.setResultListener.
 */
public interface ResultListener {
}
