/*
 * Fragment pager adapter that serves pages straight from the list passed to the constructor, by
 * index; the page count is the list size, and the initial empty list is replaced at construction.
 */
package cn.brivovia.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class LivePagerAdapter extends FragmentPagerAdapter {
	
	List<Fragment> fragments = new ArrayList<Fragment>();

	public LivePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public final Fragment getItem(int position) {
		return this.fragments.get(position);
	}
	
	@Override
	public final int getCount() {
		return this.fragments.size();
	}
}
