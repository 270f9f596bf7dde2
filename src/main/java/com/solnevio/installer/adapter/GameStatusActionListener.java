/*
 * Click handler for a row's action button in GameStatusAdapter: it opens DialogHelper's remove
 * confirmation for the item, passing the adapter along with its context.
 */
package com.solnevio.installer.adapter;

import android.view.View;

import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.util.DialogHelper;

final class GameStatusActionListener implements View.OnClickListener {
	final GameStatusAdapter adapter;
	final ApkItem info;

	GameStatusActionListener(GameStatusAdapter adapter, ApkItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	public final void onClick(View v) {
		DialogHelper.showRemoveConfirm(adapter.context, adapter, info);
	}
}
