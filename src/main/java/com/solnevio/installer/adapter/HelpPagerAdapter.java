/*
 * Pages through a fixed array of help images, building a plain View per page with the image as its
 * background. ViewPager adds and removes these views through instantiateItem and destroyItem, and
 * the page view itself serves as the key object. Only the last page gets a click listener, which
 * leaves help for the main screen.
 */
package com.solnevio.installer.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solnevio.installer.R;

public final class HelpPagerAdapter extends PagerAdapter {
	/**
	 * The page count comes from this array's length, so with two images position 1 is the last
	 * page.
	 */
	private static final int[] helpImages = { R.drawable.help1,
			R.drawable.help2, };
	Activity activity;

	public HelpPagerAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return helpImages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = new View(activity);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		page.setLayoutParams(params);
		page.setBackgroundResource(helpImages[position]);
		// the last page closes the help on tap
		if (position == helpImages.length - 1)
			page.setOnClickListener(new HelpFinishListener(this));
		container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// There is nothing to save, since pages are rebuilt from the static image array.
		return null;
	}
}
