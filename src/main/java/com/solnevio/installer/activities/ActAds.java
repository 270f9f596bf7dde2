/*
 * Offers a game package for download in a dialog, unless a separately installed app with a fixed
 * package name already exists, in which case onCreate launches that app and closes.
 * createContentView inflates the dialog body and initData wires the OK and cancel buttons to
 * listener classes. startDownload removes any leftover file at the download path and starts a
 * DownloadThread that reports back through downloadHandler. It then switches the dialog into an
 * indeterminate progress state. The isAlive guard keeps at most one download thread per activity.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.installer.R;
import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.task.DownloadThread;

import java.io.File;

public class ActAds extends DialogActivity {
	private ImageView iconView;
	private TextView descTextView;
	ProgressBar progressBar;
	Handler downloadHandler = new DownloadHandler(this);
	DownloadThread downloadTask;

	// Starts the download unless one is already running
	static void startDownload(ActAds ads) {
		if (ads.downloadTask == null || !ads.downloadTask.isAlive()) {
			File file = new File(StoragePaths.getDownloadApkPath());
			// A partial or old file at the target path is deleted first so the new thread writes a
			// fresh file rather than appending to or mixing with stale bytes.
			if (file.exists()) {
				file.delete();
			}
			ads.downloadTask = new DownloadThread(ads, ads.downloadHandler,
					"http://download.example/soft/game.apk", file);
			ads.downloadTask.start();
			ads.progressBar.setVisibility(View.VISIBLE);
			ads.progressBar.setIndeterminate(true);
			// The OK button gets the in-progress label and a null listener, so it no longer
			// triggers another download from the dialog.
			ads.setOkButton(R.string.dialog_download_ing, null, false, View.GONE);
		}
	}

	@Override
	protected final View createContentView(LayoutInflater layoutInflater) {
		View contentView = layoutInflater.inflate(R.layout.act_ads, null);
		this.iconView = (ImageView) contentView.findViewById(R.id.act_ads_imageView);
		this.descTextView = (TextView) contentView.findViewById(R.id.act_ads_desc_textView);
		this.progressBar = (ProgressBar) contentView.findViewById(R.id.act_ads_progressBar);
		// Lets a long description scroll inside the TextView instead of stretching the dialog.
		this.descTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		return contentView;
	}

	@Override
	protected final void onContentReady() {
		super.onContentReady();
	}

	@Override
	protected final void initData() {
		super.initData();
		setOkButton(R.string.dialog_download_right_now, new AdsOkClickListener(this), true, View.VISIBLE);
		setCancelButton(R.string.dialog_download_cancel, new AdsCancelClickListener(this));
	}

	@Override
	protected final void findViews() {
		super.findViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showTitleOnly(R.string.dialog_title_youxia);
		final PackageManager packageManager = this.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// activity. Only a non-null intent hands off and finishes this dialog; otherwise the
		// download offer stays on screen.
		final Intent intent = packageManager.getLaunchIntentForPackage("com.solnevio.youxia");
		if (intent != null) {
			this.startActivity(intent);
			this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
