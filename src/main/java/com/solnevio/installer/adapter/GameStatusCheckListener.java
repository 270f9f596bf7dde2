package com.solnevio.installer.adapter;

import android.widget.CompoundButton;

import com.solnevio.installer.model.ApkItem;

/**
 * Mirrors the checkbox into the bound item's checked flag so the selection outlives row recycling.
 */
final class GameStatusCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final GameStatusAdapter adapter;
	final ApkItem info;

	GameStatusCheckListener(GameStatusAdapter adapter, ApkItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	public final void onCheckedChanged(CompoundButton btn, boolean checked) {
		this.info.checked = checked;
	}
}
