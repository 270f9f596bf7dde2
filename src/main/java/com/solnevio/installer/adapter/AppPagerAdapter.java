/*
 * Supplies the super manager screen's fragments to a ViewPager, taking them from ActSuperManager
 * instead of creating them. getCount reports one page, so only index 0 is requested through the
 * pager. destroyItem is empty and does not call super, so FragmentStatePagerAdapter never removes
 * or saves the state of a page's fragment.
 */
package com.solnevio.installer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solnevio.installer.activities.ActSuperManager;

public final class AppPagerAdapter extends FragmentStatePagerAdapter {
	private final ActSuperManager superManager;
	
	public AppPagerAdapter(FragmentManager fragmentManager,
			final ActSuperManager superManager) {
		super(fragmentManager);
		this.superManager = superManager;
	}

	@Override
	public final void destroyItem(ViewGroup viewGroup, int index, Object o) {
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Fragment getItem(int index) {
		Fragment fragment;
		switch (index) {
		// default shares the first branch, so any index other than 1 yields the first page's
		// fragment.
		default:
		case 0:
			fragment = this.superManager.getFirstPageFragment();
			break;

		case 1:
			fragment = this.superManager.getSecondPageFragment();
			break;
		}

		return fragment;
	}
}
