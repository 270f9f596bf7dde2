/*
 * Checks for a newer build on a worker thread that stops the service when done, and a start while
 * that thread is alive adds no second one. The thread posts the device's base parameters and
 * parses the reply. It downloads and opens the package only when the offered versionCode exceeds
 * the installed productVersion.
 */
package com.solnevio.installer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.model.DeviceInfo;
import com.solnevio.installer.model.UpdateInfo;
import com.solnevio.installer.net.StatUploader;
import com.solnevio.installer.task.DownloadThread;
import com.solnevio.installer.util.ApkUtil;
import com.solnevio.installer.util.AppLogger;
import com.solnevio.installer.util.JsonParser;

import java.io.File;

/**
 * Asks the server for the latest version of this app; when it is newer than this one, downloads
 * it into the download folder and opens the system installer on it. Then it stops.
 */
public class ServiceAutoUpdate extends Service {
	private Thread checkThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (checkThread == null || !checkThread.isAlive()) {
			checkThread = new Thread() {
				@Override
				public void run() {
					checkUpdate();
					stopSelf();
				}
			};
			checkThread.start();
		}
		// Not sticky: a killed process is not restarted, so the check waits for the next start.
		return START_NOT_STICKY;
	}

	final void checkUpdate() {
		try {
			DeviceInfo deviceInfo = new DeviceInfo(this);
			String reply = StatUploader.post("http://api.appstore.example/checkUpdate.html",
					deviceInfo.getBaseParams(), 1);
			UpdateInfo info = JsonParser.parseUpdateInfo(reply);
			// Offered 7 with 7 installed logs no update; 8 goes on.
			if (info == null || info.versionCode <= deviceInfo.productVersion) {
				AppLogger.logInfo("no update");
				return;
			}
			// versionCode 12 gives installer_12.apk in the parent folder of the download path.
			File file = new File(new File(StoragePaths.getDownloadApkPath()).getParent(),
					"installer_" + info.versionCode + ".apk");
			DownloadThread.download(info.downUrl, file, null);
			ApkUtil.openApkFile(this, file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
