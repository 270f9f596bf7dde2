/*
 * Opens a details screen for an installed game in a separate app, addressed by an explicit package
 * and class name. The game's package is passed under the game_package extra. If starting it
 * throws, as startActivity does with ActivityNotFoundException when no such component is
 * installed, it shows a short toast and starts ActAds instead.
 */
package com.solnevio.installer.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solnevio.installer.activities.ActAds;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.model.AppInfo;

final class OpenGameDetailsListener implements View.OnClickListener {
	final InstalledAppAdapter owner;
	final AppInfo game;

	OpenGameDetailsListener(InstalledAppAdapter owner, AppInfo gameInfo) {
		this.owner = owner;
		game = gameInfo;
	}

	public final void onClick(View v) {
		Context context = owner.activity;
		String packageName = game.packageName;
		try {
			// The event is logged before the start attempt, so it is recorded even when the
			// fallback path runs.
			EventTracker.onEvent(context, "启动游侠");
			Intent intent = new Intent();
			intent.putExtra("game_package", packageName);
			ComponentName cn = new ComponentName("com.solnevio.youxia",
					"com.solnevio.youxia.details.ActDetails");
			intent.setComponent(cn);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "没安装游侠", Toast.LENGTH_SHORT).show();
			Intent adsIntent = new Intent(context, ActAds.class);
			context.startActivity(adsIntent);
		}
	}
}
