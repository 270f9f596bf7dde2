/*
 * Launches an installed app from its row menu. It logs an event through EventTracker, asks the
 * PackageManager for the package's launch intent, and starts it only when one exists. A package
 * with no launch intent gives null and nothing happens. Any exception is caught and ignored.
 */
package com.solnevio.installer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.model.AppInfo;

final class LaunchAppListener implements View.OnClickListener {
	final InstalledAppAdapter owner;
	final AppInfo app;

	LaunchAppListener(InstalledAppAdapter owner, AppInfo appInfo) {
		this.owner = owner;
		app = appInfo;
	}

	public final void onClick(View v) {
		Context context = owner.activity;
		String packageName = app.packageName;
		try {
			EventTracker.onEvent(context, "启动主程序");
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
}
