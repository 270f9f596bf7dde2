/*
 * Click handler for a game row's action button: it asks ApkUtil to open the APK at the item's
 * path, using the owning adapter's context.
 */
package com.solnevio.installer.adapter;

import android.view.View;

import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.util.ApkUtil;

final class GameActionListener implements View.OnClickListener {
	final GameAdapter adapter;
	final ApkItem info;

	GameActionListener(GameAdapter adapter, ApkItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	public final void onClick(View v) {
		ApkUtil.openApkFile(adapter.context, info.path);
	}
}
