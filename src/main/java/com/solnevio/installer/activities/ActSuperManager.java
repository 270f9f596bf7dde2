/*
 * Hosts two pages in a ViewPager: the installed-games fragment and the data-folder fragment. Both
 * fragments are made once with the activity and handed out through the getters, and the pager
 * adapter receives this activity. Package broadcasts are registered in onCreate, and each change
 * that reaches onDataLoaded goes to the first page only.
 */
package com.solnevio.installer.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solnevio.installer.R;
import com.solnevio.installer.adapter.AppPagerAdapter;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.myapps.MyAppFragment;
import com.solnevio.installer.myapps.MyDataFragment;

/**
 * The super manager: the installed games on the first page, their data folders on the second.
 */
public class ActSuperManager extends BaseActivity {
	private ViewPager viewPager;
	/**
	 * Final and created with the activity, so every call to the getters returns the same fragment
	 * instance.
	 */
	private final MyAppFragment firstPage = MyAppFragment.newInstance();
	private final MyDataFragment secondPage = MyDataFragment.newInstance();

	public final MyAppFragment getFirstPageFragment() {
		return firstPage;
	}

	public final MyDataFragment getSecondPageFragment() {
		return secondPage;
	}

	@Override
	protected final void onContentReady() {
		viewPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager(), this));
	}

	@Override
	protected final void onDataLoaded(int status, AppEntry appEntry) {
		firstPage.updateApp(status, appEntry);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void findViews() {
		viewPager = (ViewPager) findViewById(R.id.super_manager_viewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_super_manager);
		showHeadBack();
		showTitle(R.string.super_uninstall);
		registerPackageReceiver();
	}
}
