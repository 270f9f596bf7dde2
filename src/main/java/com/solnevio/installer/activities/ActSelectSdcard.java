/*
 * Browses external storage one folder at a time. scan empties the shared itemList, shows the empty
 * list, then starts an ApkScanner on the folder, whose results come back through SdcardHandler.
 * itemList is shared with FileAdapter, so it is cleared and refilled but never replaced, and
 * refreshList must follow each change. Browsing starts at the storage root, and the up button
 * never goes above it.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.installer.R;
import com.solnevio.installer.adapter.FileAdapter;
import com.solnevio.installer.model.ApkFileInfo;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.task.ApkScanner;

import java.io.File;
import java.util.ArrayList;

/**
 * Browses external storage for apk, zip and zpk files. A tapped folder opens, the button goes up
 * one level, and a tapped file goes back to ActSelect as result 200.
 */
public class ActSelectSdcard extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView pathTextView;
	private View upButton;
	private ListView listView;
	private FileAdapter adapter;
	private Handler sdcardHandler = new SdcardHandler(this);
	String sdcardPath;
	ArrayList itemList = new ArrayList();
	ApkScanner sdcardScanner;

	@Override
	protected final void onContentReady() {
		scan(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	@Override
	protected final void onDataLoaded(int status, AppEntry appEntry) {
	}

	@Override
	protected final void initData() {
		adapter = new FileAdapter(this, itemList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		upButton.setOnClickListener(new SdcardButtonListener(this));
	}

	@Override
	protected final void findViews() {
		pathTextView = (TextView) findViewById(R.id.sdcard_path_textView);
		upButton = findViewById(R.id.sdcard_up_button);
		listView = (ListView) findViewById(R.id.sdcard_listView);
	}

	/**
	 * Needs the adapter that initData creates, because refreshList notifies it before the scanner
	 * starts.
	 */
	private void scan(String path) {
		itemList.clear();
		refreshList();
		sdcardScanner = new ApkScanner(this, sdcardHandler, path);
		sdcardScanner.start();
	}

	final void refreshList() {
		pathTextView.setText(sdcardPath);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Up one level, but not above the storage root.
	 */
	final void onButtonClick() {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// sdcardPath stays null until the scanner reports a folder; until then, and at the root
		// itself, the button does nothing. From root/Download it scans root.
		if (sdcardPath != null && !sdcardPath.equals(root)) {
			scan(new File(sdcardPath).getParent());
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ApkFileInfo info = (ApkFileInfo) itemList.get(position);
		// kind 0 marks a folder in ApkFileInfo, so a folder opens a new scan; a zpk, zip or apk
		// file ends the screen with its path.
		if (info.kind == 0) {
			scan(info.path);
		} else {
			setResult(200, new Intent().putExtra("data", info.path));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_sdcard);
		showHeadBack();
		showTitle(R.string.select_sdcard_title);
	}
}
