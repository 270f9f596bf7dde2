package com.solnevio.installer;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.solnevio.installer.d.GameDbHelper;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.model.AppInfo2;
import com.solnevio.installer.model.DataFileEntry;
import com.solnevio.installer.util.ApkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what every screen shares: the installed apps (no system apps) and the known game-data
 * folders. Package changes are applied here first.
 */
public class MyApplication extends Application {
	private final ArrayList installedEntries = new ArrayList();
	private ArrayList dataFileEntries = new ArrayList();

	/**
	 * Reads the installed apps and the data-folder list from installer.db.
	 */
	public final synchronized void loadEntries() {
		installedEntries.clear();
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| info.packageName.equals(getPackageName())) {
				continue;
			}
			AppEntry entry = new AppEntry();
			entry.packageName = info.packageName;
			entry.versionName = info.versionName;
			entry.versionCode = info.versionCode;
			installedEntries.add(entry);
		}
		dataFileEntries = new GameDbHelper(this).getAllGames();
	}

	public final synchronized ArrayList getInstalledEntries() {
		return new ArrayList(installedEntries);
	}

	public final ArrayList getDataFileEntries() {
		return dataFileEntries;
	}

	private AppEntry findEntry(String packageName) {
		for (Object entry : installedEntries) {
			if (((AppEntry) entry).packageName.equals(packageName)) {
				return (AppEntry) entry;
			}
		}
		return null;
	}

	/**
	 * A package was added or changed: its entry is read again. Null when it is not installed.
	 */
	public final synchronized AppEntry refreshPackage(String packageName) {
		AppEntry entry = ApkUtil.getPackageVersion(this, packageName);
		if (entry != null) {
			installedEntries.remove(findEntry(packageName));
			installedEntries.add(entry);
		}
		return entry;
	}

	/**
	 * A package was removed: its entry leaves the list and is returned.
	 */
	public final synchronized AppEntry removePackage(String packageName) {
		AppEntry entry = findEntry(packageName);
		if (entry == null) {
			entry = new AppEntry();
			entry.packageName = packageName;
		}
		installedEntries.remove(entry);
		return entry;
	}

	/**
	 * The item's package is installed as entry.
	 */
	public static void updateItem(ApkItem item, AppEntry entry) {
		item.status = 5;
		item.installedVersion = entry.versionName;
	}

	/**
	 * Marks the item installed (5) or not (4) from the installed list.
	 */
	public final synchronized void updateItemState(ApkItem item) {
		AppEntry entry = findEntry(item.packageName);
		if (entry != null) {
			updateItem(item, entry);
		} else {
			item.status = 4;
		}
	}

	/**
	 * Gives the app the data folder known for its package.
	 */
	public final void addApp(AppInfo app) {
		for (Object entry : dataFileEntries) {
			if (((DataFileEntry) entry).packageName.equals(app.packageName)) {
				app.dataPath = ((DataFileEntry) entry).path;
			}
		}
	}

	/**
	 * A package read from a zpk: its install status.
	 */
	public final void addAppInfo(AppInfo2 info) {
		updateItemState(info);
	}
}
