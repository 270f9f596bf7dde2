/*
 * A settings screen with two controls. The auto-install box shows a boolean stored through
 * InstallHelper under a fixed key, and AutoInstallCheckListener takes over once the stored value
 * is shown. The feedback row opens ActFeedBack.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.solnevio.installer.R;
import com.solnevio.installer.helper.InstallHelper;
import com.solnevio.installer.model.AppEntry;

/**
 * Settings: install and uninstall through the root shell, and the way to the feedback screen.
 */
public class ActSetting extends BaseActivity implements View.OnClickListener {
	CheckBox autoInstallCheckBox;
	private View feedbackItem;

	@Override
	protected final void onContentReady() {
	}

	@Override
	protected final void onDataLoaded(int status, AppEntry appEntry) {
	}

	@Override
	protected final void initData() {
		// 先显示保存的值，再监听改变
		autoInstallCheckBox.setChecked(InstallHelper.getBoolean(this, "com.solnevio.installer.activities.KEY_AUTO_INSATLL"));
		autoInstallCheckBox.setOnCheckedChangeListener(new AutoInstallCheckListener(this));
		feedbackItem.setOnClickListener(this);
	}

	@Override
	protected final void findViews() {
		autoInstallCheckBox = (CheckBox) findViewById(R.id.setting_auto_install_checkBox);
		feedbackItem = findViewById(R.id.setting_feedback);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, ActFeedBack.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		showHeadBack();
		showTitle(R.string.setting);
		// This screen hides the right button that BaseActivity provides.
		rightButton.setVisibility(View.GONE);
	}
}
