/*
 * Lets the user pick a file through ActSelectSdcard, unpacks it on a FileScanner thread into the
 * temp folder, and lists what that thread reports. The picked path arrives in onActivityResult,
 * refresh starts the scanner, and SelectHandler calls back into refreshViews and updateProgress
 * while it runs. The items set is shared with MixedAdapter, so it is refilled in place and never
 * replaced. The stop button, the back-key confirmation and cancelLoading only act while the
 * scanner thread is alive.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solnevio.installer.R;
import com.solnevio.installer.adapter.MixedAdapter;
import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.task.FileScanner;
import com.solnevio.installer.util.DialogHelper;
import com.solnevio.installer.view.ActionView;
import com.solnevio.installer.view.StatusView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unpacks a zip, zpk or apk picked on the card (ActSelectSdcard) and lists the packages and data
 * folders found in it.
 */
public class ActSelect extends BaseActivity {
	private ListView listView;
	private StatusView statusView;
	private MixedAdapter adapter;
	/**
	 * A LinkedHashSet keeps the order in which the scanner reported items and drops an item that
	 * appears twice; the adapter holds this same object.
	 */
	private Set items = new LinkedHashSet();
	private Handler selectHandler = new SelectHandler(this);
	private String selectedPath;
	ActionView actionHead;
	FileScanner unpackThread;
	long startTime;
	long endTime;

	@Override
	protected final void onContentReady() {
		adapter = new MixedAdapter(this, items);
		listView.setAdapter(adapter);
		actionHead.setTitle(R.string.select_title_default);
		actionHead.setDesc(R.string.select_desc_default);
		refreshViews();
	}

	@Override
	protected final void onDataLoaded(int status, AppEntry appEntry) {
		refreshViews();
	}

	@Override
	protected final void initData() {
		actionHead.setRunningButton(R.string.select_action_button_stop, new SelectStopClickListener(this), true);
		actionHead.setDefaultButton(R.string.select_action_button_default, new SelectSdcardClickListener(this));
		statusView.setOnClickListener(new SelectRefreshClickListener(this));
	}

	@Override
	protected final void findViews() {
		actionHead = (ActionView) findViewById(R.id.action_head);
		listView = (ListView) findViewById(R.id.select_listView);
		statusView = (StatusView) findViewById(R.id.list_status);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 is what ActSelectSdcard sets when a file is tapped, and its extra "data"
		// carries that file's path.
		if (requestCode == 200 && resultCode == 200 && data != null) {
			selectedPath = data.getStringExtra("data");
			refresh();
		}
	}

	/**
	 * Unpacks the picked file again, when one was picked.
	 */
	final void refresh() {
		// Nothing happens before a file has been picked, and a second unpack never starts while
		// the current thread is alive.
		if (selectedPath != null && (unpackThread == null || !unpackThread.isAlive())) {
			startTime = System.currentTimeMillis();
			// Clearing and notifying first empties the list on screen before the new scanner
			// reports anything.
			items.clear();
			adapter.notifyDataSetChanged();
			unpackThread = new FileScanner(this, selectHandler);
			unpackThread.unpack(StoragePaths.getTempDirPath(), selectedPath);
		}
	}

	/**
	 * Shows what the unpack has found so far.
	 */
	final void refreshViews() {
		if (unpackThread != null) {
			// The set is rebuilt from both scanner lists on each call, packages first and then
			// data folders, so repeated calls do not pile up rows.
			items.clear();
			items.addAll(unpackThread.getResults());
			items.addAll(unpackThread.getDirectoryItems());
		}
		adapter.notifyDataSetChanged();
		// An empty set shows the empty-state logo and text; otherwise the status view is hidden so
		// the list shows.
		if (items.isEmpty()) {
			statusView.showEmpty(R.drawable.logo_gray, R.string.list_empty_for_select);
		} else {
			statusView.hide();
		}
	}

	/**
	 * Shows the unzip's percent and sizes.
	 */
	final void updateProgress(int percent, String sizes) {
		actionHead.setDesc(percent + "%  " + sizes);
	}

	public final void cancelLoading() {
		if (unpackThread != null && unpackThread.isAlive()) {
			unpackThread.stopUnpack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While an unpack runs, back opens a confirm dialog and the key is consumed instead of
		// leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && unpackThread != null && unpackThread.isAlive()) {
			DialogHelper.showNormalConfirm(this, R.string.dialog_exit_action_ing);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select);
		showHeadBack();
		showTitle(R.string.select_zip);
		registerPackageReceiver();
	}
}
