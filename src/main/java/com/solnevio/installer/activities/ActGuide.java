/*
 * Shows help pages in a full-screen ViewPager built in code rather than from a layout resource,
 * with HelpPagerAdapter supplying the pages.
 */
package com.solnevio.installer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.solnevio.installer.adapter.HelpPagerAdapter;

public class ActGuide extends Activity {
	private ViewPager viewPager;
	private HelpPagerAdapter guidePagerAdapter;
	@Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        viewPager = new ViewPager(this);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guidePagerAdapter = new HelpPagerAdapter(this);
        viewPager.setAdapter(guidePagerAdapter);
        this.setContentView(viewPager);
    }
}
