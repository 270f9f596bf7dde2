/*
 * Tap handler for the last help page. It starts ActMain from the pager's activity, then finishes
 * that activity so Back does not return to the help.
 */
package com.solnevio.installer.adapter;

import android.content.Intent;
import android.view.View;

import com.solnevio.installer.activities.ActMain;

final class HelpFinishListener implements View.OnClickListener {
	final HelpPagerAdapter owner;

	HelpFinishListener(HelpPagerAdapter owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(owner.activity, ActMain.class);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
