/*
 * Action button handler for type 1 and 2 rows in MixedAdapter: it opens the APK at the item's path
 * through ApkUtil with the adapter's context.
 */
package com.solnevio.installer.adapter;

import android.view.View;

import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.util.ApkUtil;

final class MixedActionListener implements View.OnClickListener {
	final MixedAdapter adapter;
	final ApkItem info;

	MixedActionListener(MixedAdapter adapter, ApkItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	public final void onClick(View v) {
		ApkUtil.openApkFile(adapter.context, info.path);
	}
}
