/*
 * Home screen with four menu entries, each opening another activity; three of them also record an
 * event through EventTracker. onCreate starts ServiceAutoUpdate and sends one statistics report on
 * a StatReportThread. The report carries product, version, channel id, IMEI, URL-encoded device
 * mode and operation fields. Back asks for exit confirmation, and onDestroy ends the whole
 * process.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.DeviceInfo;
import com.solnevio.installer.services.ServiceAutoUpdate;
import com.solnevio.installer.util.DialogHelper;
import com.solnevio.installer.util.StatReportThread;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ActMain extends BaseActivity implements View.OnClickListener {
	private View autoSearchItem;
	private View selectZipItem;
	private View superUninstallItem;
	private View gameDownloadItem;

	/**
	 * Empty because the menu needs no data after the content is set up.
	 */
	@Override
	protected final void onContentReady() {
	}

	/**
	 * Package events need no handling on this screen.
	 */
	@Override
	protected final void onDataLoaded(int status, AppEntry appEntry) {
	}
	
	private Handler mainHandler = new MainHandler(this);
	
	@Override
	protected final void initData() {
		autoSearchItem.setOnClickListener(this);
		selectZipItem.setOnClickListener(this);
		superUninstallItem.setOnClickListener(this);
		gameDownloadItem.setOnClickListener(this);
	}

	@Override
	protected final void findViews() {
		autoSearchItem = findViewById(R.id.main_menu_auto_search);
		selectZipItem = findViewById(R.id.main_menu_select_zip);
		superUninstallItem = findViewById(R.id.main_menu_super_uninstall);
		gameDownloadItem = findViewById(R.id.main_menu_game_download);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu_auto_search:
			Intent autoSearch = new Intent(this,ActAutoSearch.class);
			startActivity(autoSearch);
			EventTracker.onEvent(this, this.getString(R.string.auto_search));
			break;
		case R.id.main_menu_select_zip:
			Intent selectZip = new Intent(this,ActSelect.class);
			startActivity(selectZip);
			EventTracker.onEvent(this, this.getString(R.string.select_zip));
			break;
		case R.id.main_menu_super_uninstall:
			Intent superUninstall = new Intent(this,ActSuperManager.class);
			startActivity(superUninstall);
			EventTracker.onEvent(this, this.getString(R.string.super_uninstall));
			break;
		case R.id.main_menu_game_download:
			// The download entry opens its screen without recording an event, unlike the other
			// three entries.
			startActivity(new Intent(this,ActAds.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_main);
        //启动自动更新服务
        startService(new Intent(this,ServiceAutoUpdate.class));
        //上报数据
        DeviceInfo deviceInfo = new DeviceInfo(this);
        
        List list = new ArrayList();
        list.add(new BasicNameValuePair("product", deviceInfo.product));
        list.add(new BasicNameValuePair("productVersion", deviceInfo.productVersion+""));
        list.add(new BasicNameValuePair("cid", deviceInfo.channelId));
        list.add(new BasicNameValuePair("imei", deviceInfo.imei));
        
        try {
			// If encoding fails, the "mode" pair is left out and the report is still sent with the
			// other fields.
			list.add(new BasicNameValuePair("mode", URLEncoder.encode(deviceInfo.mode, "UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
        list.add(new BasicNameValuePair("operation", deviceInfo.operation+""));
        // The report runs on a separate thread started here, so sending it does not hold up
        // onCreate.
        new StatReportThread(list).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Terminates the whole process, not just this activity, right after normal teardown.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so leaving the app goes through the confirmation
			// dialog.
			DialogHelper.showNormalConfirm(this, R.string.dialog_exit_normal);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
