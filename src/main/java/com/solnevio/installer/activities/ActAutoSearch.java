/*
 * Finds game packages and their data on external storage and lets the user bulk-delete them.
 * Results live in two LinkedHashSets that are passed directly to the list adapters. onContentReady
 * builds the sets and adapters, then reloads earlier results through FileScanner.scanDatabase when
 * SearchedAppDbHelper already holds apps. startScan clears both lists and scans the storage root
 * instead. Scanner results are merged by onApkScanDone and onDataScanDone, which
 * refreshListsThrottled limits to one pass per 500 ms. Package events reach onDataLoaded, which
 * patches the matching item in both sets. The adapters read the shared sets, so each change must
 * be followed by refreshApkView or refreshDataView.
 */
package com.solnevio.installer.activities;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.R;
import com.solnevio.installer.adapter.GameAdapter;
import com.solnevio.installer.adapter.GameStatusAdapter;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.d.SearchedAppDbHelper;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.task.FileScanner;
import com.solnevio.installer.util.AppLogger;
import com.solnevio.installer.util.DialogHelper;
import com.solnevio.installer.util.FileUtils;
import com.solnevio.installer.view.ActionView;
import com.solnevio.installer.view.StatusView;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActAutoSearch extends BaseActivity {
	private RadioGroup switchGroup;
	private RadioButton apkRadioButton;
	private RadioButton dataRadioButton;
	private ListView apkListView;
	private ListView dataListView;
	private GameAdapter apkAdapter;
	private GameStatusAdapter dataAdapter;
	private FileScanner scanTask;
	private CheckBox apkCheckBox;
	private CheckBox dataCheckBox;
	private SearchedAppDbHelper database;
	private StatusView apkStatusView;
	private StatusView dataStatusView;
	/**
	 * Passed to every FileScanner created here, so scan progress is delivered back to this
	 * activity through AutoSearchHandler.
	 */
	private Handler scanHandler = new AutoSearchHandler(this);
	Button apkDeleteButton;
	Button dataDeleteButton;
	/**
	 * Shared with apkAdapter. Because it is a set, re-adding the scanner's accumulated results on
	 * each refresh does not duplicate items that compare equal, and insertion order is the display
	 * order.
	 */
	Set apkSet;
	/**
	 * Shared with dataAdapter in the same way apkSet is shared with apkAdapter.
	 */
	Set dataSet;
	ActionView actionHead; 
	View apkListLayout;
	View dataListLayout;
	long scanStartTime;
	long scanEndTime;
	private View apkBottomBar;
	private View dataBottomBar;
	/**
	 * Starts at 0, so the first throttled refresh always passes.
	 */
	private long lastRefreshTime;

	/**
	 * The scanner may not exist yet. In that case only the views are refreshed, which also updates
	 * the count label and empty state.
	 */
	final void onApkScanDone() {
    	if (this.scanTask != null) {
    		this.apkSet.addAll(this.scanTask.getResults());
    	}
    	this.refreshApkView();
	}

	final void onDataScanDone() {
    	if (this.scanTask != null) {
    		this.dataSet.addAll(this.scanTask.getDirectoryItems());
    	}
    	this.refreshDataView();
	}
	
	/**
	 * Both adapters are notified immediately because they iterate these same sets, and a stale
	 * adapter would otherwise show rows that no longer exist.
	 */
	private void clearLists() {
		this.apkSet.clear();
		this.dataSet.clear();
		this.apkAdapter.notifyDataSetChanged();
		this.dataAdapter.notifyDataSetChanged();
	}

	/**
	 * While a scan thread is alive, a confirmation dialog is shown instead of closing, so the user
	 * decides whether to leave mid-scan.
	 */
	final void tryExit() {
		if (this.scanTask != null && this.scanTask.isAlive()) {
			DialogHelper.showNormalConfirm(this, R.string.dialog_exit_action_ing);
		} else {
			this.finish();
		}
	}

	/**
	 * Works on a toArray snapshot and stops at the first item whose package name matches the
	 * entry. On failure the item's status is set to 4. Otherwise its fields are updated from the
	 * entry and the row is written back to the database.
	 */
	private void applyItemResult(Set set, AppEntry appEntry, boolean failed) {
		Object[] foundItems = set.toArray();
		for (int i = 0; i < foundItems.length; ++i) {
			final ApkItem item = (ApkItem) foundItems[i];
			if (item.packageName.equals(appEntry.packageName)) {
				if (failed) {
					item.status = 4;
				} else {
					MyApplication.updateItem(item, appEntry);
					this.database.updateApp(item);
				}
				break;
			}
		}
	}
	
	@Override
	protected final void onContentReady() {
		this.database = new SearchedAppDbHelper(this);
		this.apkSet = new LinkedHashSet();
		this.dataSet = new LinkedHashSet();
		this.apkAdapter = new GameAdapter(this, this.apkSet);
		this.dataAdapter = new GameStatusAdapter(this, this.dataSet);
		this.actionHead.setTitle(R.string.auto_search_title_default);
		this.actionHead.setDesc(R.string.auto_search_desc_default);
		this.actionHead.refresh();
		this.apkListView.setAdapter(this.apkAdapter);
		this.dataListView.setAdapter(this.dataAdapter);
		this.refreshApkView();
		this.refreshDataView();
		// Only a non-empty database triggers a reload. With zero stored apps, both lists stay
		// empty and show the empty-state views set by the two refresh calls above.
		if (this.database.countApps() > 0) {
			this.clearLists();
			// Skips starting a reload when a scan thread is still alive, so at most one
			// FileScanner runs at a time.
			if (this.scanTask == null || !this.scanTask.isAlive()) {
				this.scanTask = new FileScanner(this, this.scanHandler);
				this.scanTask.scanDatabase();
			}
		}
	}

	@Override
	protected final void onDataLoaded(int status, AppEntry appEntry) {
		// A status of 20001 is the failure case. Any other status copies the entry's data into the
		// matching items.
		boolean failed = (status == 20001);
		applyItemResult(this.apkSet, appEntry, failed);
		this.refreshApkView();
		applyItemResult(this.dataSet, appEntry, failed);
		this.refreshDataView();
	}

	/**
	 * Acts only on the list whose layout is currently shown, then refreshes that list so the
	 * checkboxes redraw.
	 */
	protected final void setAllChecked(boolean isChecked) {
		if (this.apkListLayout.isShown()) {
			Iterator apkIterator = this.apkSet.iterator();
			
			while (apkIterator.hasNext()) {
				((ApkItem)apkIterator.next()).checked = isChecked;
			}
			
			refreshApkView();
		} else {
			Iterator dataIterator = this.dataSet.iterator();
			
			while (dataIterator.hasNext()) {
				((ApkItem)dataIterator.next()).checked = isChecked;
			}
			
			refreshDataView();
		}
	}

	@Override
	protected final void initData() {
		actionHead.setRunningButton(R.string.auto_search_action_button_ing, new AutoSearchStopClickListener(this), false);
		actionHead.setDefaultButton(R.string.auto_search_action_button_default, new AutoSearchStartClickListener(this));
		this.apkDeleteButton.setOnClickListener(new ApkDeleteClickListener(this));
		this.dataDeleteButton.setOnClickListener(new DataDeleteClickListener(this));
		this.apkCheckBox.setOnCheckedChangeListener(new AutoSearchApkCheckedListener(this));
		this.dataCheckBox.setOnCheckedChangeListener(new AutoSearchDataCheckedListener(this));
		this.switchGroup.setOnCheckedChangeListener(new AutoSearchRadioListener(this));
	}

	@Override
	protected final void findViews() {
		this.actionHead = (ActionView) this.findViewById(R.id.action_head);
		this.apkDeleteButton = (Button) this.findViewById(R.id.auto_search_apk_delet_button);
		this.dataDeleteButton = (Button) this.findViewById(R.id.auto_search_data_delet_button);
		this.apkBottomBar = this.findViewById(R.id.auto_search_apk_bottom);
		this.dataBottomBar = this.findViewById(R.id.auto_search_data_bottom);
		this.apkListLayout = this.findViewById(R.id.auto_search_apk_list);
		this.dataListLayout = this.findViewById(R.id.auto_search_data_list);
		this.switchGroup = (RadioGroup) this.findViewById(R.id.auto_search_switch_radioGroup);
		this.apkRadioButton = (RadioButton) this.findViewById(R.id.auto_search_apk_radio);
		this.dataRadioButton = (RadioButton) this.findViewById(R.id.auto_search_data_radio);
		this.apkListView = (ListView) this.findViewById(R.id.auto_search_apk_listView);
		this.dataListView = (ListView) this.findViewById(R.id.auto_search_data_listView);
		this.apkCheckBox = (CheckBox) this.findViewById(R.id.auto_search_apk_delet_checkBox);
		this.dataCheckBox = (CheckBox) this.findViewById(R.id.auto_search_data_delet_checkBox);
		this.apkStatusView = (StatusView) this.findViewById(R.id.list_status);
		this.dataStatusView = (StatusView) this.findViewById(R.id.list_status2);
	}
	
	protected final void refreshListsThrottled() {
		// For example, with refreshes at 1000, 1300 and 1600 ms after a pass at 900, only the 1600
		// call passes (700 > 500). Updates from skipped calls appear only when a later call
		// passes.
		if (System.currentTimeMillis() - this.lastRefreshTime > 500L) {
			this.onApkScanDone();
			this.onDataScanDone();
			this.lastRefreshTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_auto_search);
		this.showBackAction(new AutoSearchBackClickListener(this));
		this.showTitle(R.string.auto_search);
		this.registerPackageReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// interrupt only requests the scanner thread to stop. Whether it ends promptly depends on
		// FileScanner honouring the interrupt.
		cancelScan();
		AppLogger.logInfo(this.getClass().getName() + "onDestroy");
	}

	public final void cancelScan() {
		if (this.scanTask != null && this.scanTask.isAlive()) {
			this.scanTask.interrupt();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key goes through tryExit so a running scan gets the confirmation dialog, and
		// the key is always reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.tryExit();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	public final void deleteSelected() {
		// The visible list decides which set is deleted from, matching setAllChecked.
		if (this.apkListLayout.isShown()) {
			this.deleteCheckedApks(this.apkSet);
		} else {
			this.deleteCheckedApks(this.dataSet);
		}
	}

	private void deleteCheckedApks(Set set) {
		// Iterating a toArray copy lets set.remove run inside the loop without a
		// ConcurrentModificationException.
		Object[] apkItems = set.toArray();

		for (int i = 0; i < apkItems.length; ++i) {
			ApkItem apkItem = (ApkItem) apkItems[i];
			if (apkItem.checked) {
				try {
					// A failed file deletion is only logged. The item is still removed from the
					// set and the database, so it disappears from the list even if the file
					// remains. Views are not refreshed here.
					FileUtils.deleteFile(apkItem.path);
				} catch (Exception e) {
					e.printStackTrace();
				}

				set.remove(apkItem);
				this.database.deleteApp(apkItem);
			}
		}
	}

	protected final void startScan() {
		// The lists are cleared even when a scan is already running. In that case no new scanner
		// starts, and the old one keeps feeding the emptied sets.
		this.clearLists();
		this.scanStartTime = System.currentTimeMillis();
		if (this.scanTask == null || !this.scanTask.isAlive()) {
			this.scanTask = new FileScanner(this, this.scanHandler);
			this.scanTask.scanStorage(Environment
					.getExternalStorageDirectory().getAbsolutePath());
		}
		// The event is recorded on every call, including when no new scan was started.
		EventTracker.onEvent(this, "开始扫描", Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	public final void refreshApkView() {
		try {
			// Exceptions from the adapter are ignored, so the count label and empty state below
			// are still updated.
			this.apkAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		
		// The radio label shows the set size in parentheses, e.g. "(3)" after three items were
		// found.
		this.apkRadioButton.setText(this.getResources().getString(R.string.auto_search_apk_radio) + "(" + this.apkSet.size() + ")");
		// An empty set shows the empty-state view and hides the bottom bar with the delete
		// controls. Any items bring the bar back and hide the status view.
		if (this.apkSet.size() == 0) {
			this.apkStatusView.showEmpty(R.drawable.logo_gray, R.string.list_empty_for_search_app);
			this.apkBottomBar.setVisibility(View.GONE);
		} else {
			this.apkBottomBar.setVisibility(View.VISIBLE);
			this.apkStatusView.hide();
		}
	}
	
	public final void refreshDataView() {
		try {
			this.dataAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		
		this.dataRadioButton.setText(this.getResources().getString(R.string.auto_search_data_radio) + "(" + this.dataSet.size() + ")");
		if (this.dataSet.size() == 0) {
			this.dataStatusView.showEmpty(R.drawable.logo_gray, R.string.list_empty_for_search_data);
			this.dataBottomBar.setVisibility(View.GONE);
		} else {
			this.dataBottomBar.setVisibility(View.VISIBLE);
			this.dataStatusView.hide();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the action header on every return to the screen.
		this.actionHead.refresh();
	}
}
