/*
 * Action button handler for type 3 rows in MixedAdapter: it opens DialogHelper's remove
 * confirmation for the item, passing the adapter and its context.
 */
package com.solnevio.installer.adapter;

import android.view.View;

import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.util.DialogHelper;

final class MixedMoveListener implements View.OnClickListener {
	final MixedAdapter adapter;
	final ApkItem info;

	MixedMoveListener(MixedAdapter adapter, ApkItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	public final void onClick(View v) {
		DialogHelper.showRemoveConfirm(adapter.context, adapter, info);
	}
}
