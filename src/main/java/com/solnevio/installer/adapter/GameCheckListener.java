/*
 * Keeps an ApkItem's checked flag in step with its row checkbox, so the selection lives on the
 * item and survives row recycling.
 */
package com.solnevio.installer.adapter;

import android.widget.CompoundButton;

import com.solnevio.installer.model.ApkItem;

final class GameCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GameAdapter adapter;
	final ApkItem info;

	GameCheckListener(GameAdapter adapter, ApkItem info) {
		this.adapter = adapter;
		this.info = info;
	}

	public final void onCheckedChanged(CompoundButton btn, boolean checked) {
		this.info.checked = checked;
	}
}
