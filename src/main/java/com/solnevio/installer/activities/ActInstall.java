/*
 * Shows the contents of a .zpk file and installs its app, its data, or both. The file path arrives
 * in the "data" intent extra. A wrong suffix or missing file produces a toast and closes the
 * screen; otherwise an InstallTask thread loads the package details, which come back through
 * installHandler. bindPackageInfo fills the views from an AppInfo2. startInstall turns the two
 * checkbox flags held in packageInfo into an install mode. onDataLoaded marks the shown package
 * once a matching package event arrives. Touches outside the window and the back key are
 * swallowed, so the dialog is closed through its buttons.
 */
package com.solnevio.installer.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.installer.R;
import com.solnevio.installer.model.AppInfo2;
import com.solnevio.installer.task.InstallTask;
import com.solnevio.installer.util.StorageUtil;
import com.solnevio.installer.view.StatusView;

import java.io.File;

public class ActInstall extends BaseActivity {
	private ImageView iconImageView;
	private TextView nameTextView;
	private TextView infoTextView;
	private TextView sizeTextView;
	private TextView versionTextView;
	private TextView updateTimeTextView;
	private TextView dataSizeTextView;
	private TextView modeTextView;
	private CheckBox appInstallCheckBox;
	private CheckBox dataInstallCheckBox;
	Button okButton;
	Button cancelButton;
	StatusView statusView;
	String filePath;
	AppInfo2 packageInfo;
	InstallTask installTask;
	long startTime;
	long endTime;
	private Handler installHandler = new InstallHandler(this);

	@Override
	protected final void onContentReady() {
		filePath = this.getIntent().getStringExtra("data");
		// The suffix check is case-sensitive, so a path ending in ".ZPK" is rejected.
		if (!this.filePath.endsWith(".zpk")) {
			Toast.makeText(this, "只支持zpk后缀文件哦！", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}

		if (!(new File(this.filePath)).exists()) {
			Toast.makeText(this, "文件不存在或打开错误！", Toast.LENGTH_SHORT).show();
			this.finish();
			return;
		}

		this.startLoadingIconInfo(this.filePath);
	}

	private void startLoadingIconInfo(String filePath) {
		// Prevents a second loader or installer thread while one is running. installTask is shared
		// by loading and installing.
		if (this.installTask == null || !this.installTask.isAlive()) {
			this.installTask = new InstallTask(this,
					this.installHandler);
			this.installTask.startLoad(filePath);
		}

	}

	@Override
	protected final void onDataLoaded(int status, com.solnevio.installer.model.AppEntry appEntry) {
		// Only an event for the package shown here changes the display. The status becomes 5, and
		// the info text and its colour are re-derived from packageInfo.
		if (appEntry.packageName.equals(this.packageInfo.packageName)) {
			this.packageInfo.status = 5;
			this.infoTextView.setText(this.packageInfo.describe(this));
			this.infoTextView.setTextColor(this.packageInfo.getStatusColor());
		}
	}

	protected final void bindPackageInfo(AppInfo2 packageInfo) {
		okButton.setEnabled(true);
		nameTextView.setText(packageInfo.appName);
		// Icon fallback order is the drawable, then the bitmap, then the app's launcher icon.
		if (packageInfo.icon != null) {
			iconImageView.setImageDrawable(packageInfo.icon);
		} else if (packageInfo.iconBitmap != null) {
			iconImageView.setImageBitmap(packageInfo.iconBitmap);
		} else {
			iconImageView.setImageResource(R.drawable.ic_launcher);
		}

		infoTextView.setText(packageInfo.describe(this));
		infoTextView.setTextColor(packageInfo.getStatusColor());
		appInstallCheckBox.setChecked(packageInfo.checked);
		dataInstallCheckBox.setChecked(packageInfo.installData);
		// The numeric sizes are turned into strings before formatting, since
		// StorageUtil.formatSizeString takes a string.
		sizeTextView.setText(getResources().getString(R.string.lable_for_size)
				+ StorageUtil.formatSizeString(packageInfo.size + ""));
		dataSizeTextView.setText(StorageUtil.formatSizeString(packageInfo.zipTotalSize
				+ ""));
		versionTextView
				.setText(getResources()
						.getString(R.string.lable_for_version_name)
						+ packageInfo.versionName);
		updateTimeTextView.setText(packageInfo.updateDate);
		modeTextView.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		// The value "all" is shown as a localized label; any other mode list is shown as-is in a
		// scrollable view.
		if (packageInfo.modes.equals("all")) {
			modeTextView.setText(R.string.all_mode);
		} else {
			modeTextView.setText(packageInfo.modes);
		}

	}

	@Override
	protected final void initData() {
		okButton.setOnClickListener(new InstallStartClickListener(this));
		cancelButton.setOnClickListener(new InstallCancelClickListener(this));
	}

	@Override
	protected final void findViews() {
		iconImageView = (ImageView) findViewById(R.id.app_icon_imageView);
		nameTextView = (TextView) findViewById(R.id.app_name_textView);
		infoTextView = (TextView) findViewById(R.id.app_info_textView);
		sizeTextView = (TextView) findViewById(R.id.app_size_textView);
		versionTextView = (TextView) findViewById(R.id.app_version_textView);
		updateTimeTextView = (TextView) findViewById(R.id.update_time_textView);
		dataSizeTextView = (TextView) findViewById(R.id.data_size_textView);
		modeTextView = (TextView) findViewById(R.id.mode_textView);
		appInstallCheckBox = (CheckBox) findViewById(R.id.app_delet_checkBox);
		dataInstallCheckBox = (CheckBox) findViewById(R.id.data_install_checkBox);
		okButton = (Button) findViewById(R.id.ok_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		statusView = (StatusView) findViewById(R.id.list_status);
		// The checkbox listeners are attached here, together with the view lookups, rather than in
		// initData.
		appInstallCheckBox
				.setOnCheckedChangeListener(new InstallAppOptionListener(this));
		dataInstallCheckBox
				.setOnCheckedChangeListener(new InstallDataOptionListener(this));
	}

	/**
	 * Both options checked uses mode 0, app only uses 1, and data only uses 2. With both
	 * unchecked, a new InstallTask is created but never started.
	 */
	protected final void startInstall() {
		this.startTime = System.currentTimeMillis();
		if (this.installTask == null || !this.installTask.isAlive()) {
			this.installTask = new InstallTask(this,
					this.installHandler);
			if (this.packageInfo.checked && this.packageInfo.installData) {
				this.installTask.startWithMode(this.filePath, 0);
			} else if (this.packageInfo.checked && !this.packageInfo.installData) {
				this.installTask.startWithMode(this.filePath, 1);
			} else if (!this.packageInfo.checked && this.packageInfo.installData) {
				this.installTask.startWithMode(this.filePath, 2);
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Touch points outside the decor view's hit rectangle return true without dispatching, so
		// they are consumed instead of reaching the window.
		Rect rect = new Rect();
		this.getWindow().getDecorView().getHitRect(rect);
		return !rect.contains((int) motionEvent.getX(),
				(int) motionEvent.getY()) ? true : super
				.dispatchTouchEvent(motionEvent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_install);
		this.showTitleOnly(R.string.dialog_title_install_zpk);
		this.registerPackageReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key returns false without calling super, so the superclass's back handling in
		// onKeyDown does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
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
