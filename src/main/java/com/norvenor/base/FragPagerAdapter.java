/*
 * FragmentPagerAdapter over a swappable array. refreshFragments removes the old attached fragments
 * and runs that removal at once. It then swaps in the new array and notifies the pager.
 * getItemPosition returns POSITION_NONE for fragments no longer in the array, so the pager
 * destroys their pages and asks getItem again.
 */
package com.norvenor.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

/**
 * ViewPager的Fragment适配器；refreshFragments换一组Fragment时把旧的从FragmentManager中移除，
 * 以免按位置找回旧的Fragment
 */
public class FragPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager fm;
	private BaseFragment[] fragments;

	public FragPagerAdapter(FragmentManager fm) {
		// Starts with an empty array, so getCount is 0 until refreshFragments supplies pages.
		this(fm, new BaseFragment[0]);
	}

	public FragPagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	/**
	 * 换成新的一组Fragment
	 */
	public void refreshFragments(BaseFragment[] fragments) {
		FragmentTransaction transaction = null;
		for (BaseFragment fragment : this.fragments) {
			// Only fragments currently attached to a manager are removed; a null manager means the
			// fragment was never added.
			if (fragment != null && fragment.getFragmentManager() != null) {
				if (transaction == null) {
					transaction = fm.beginTransaction();
				}
				transaction.remove(fragment);
			}
		}
		if (transaction != null) {
			// Allowing state loss lets a refresh after onSaveInstanceState go through instead of
			// throwing.
			transaction.commitAllowingStateLoss();
			// Runs the removals immediately, so they are done before the pager asks for the new
			// items.
			fm.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < fragments.length; i++) {
			// Matching is by identity. For example, a fragment kept at index 2 of the new array
			// stays at position 2.
			if (fragments[i] == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}
}
