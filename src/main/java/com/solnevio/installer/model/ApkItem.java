package com.solnevio.installer.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.solnevio.installer.R;

/**
 * One found package or data folder. type is 1 for an apk, 2 for a zpk and 3 for a data folder;
 * status is 4 when its package is not installed and 5 when it is.
 */
public class ApkItem {
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public String installedVersion;
	public String path;
	public String installPath;
	public long size;
	public int type;
	public int status = 4;
	public boolean checked;
	public boolean failed;
	public boolean dataFile;
	// 数据目录是否在存储根目录下的正确位置
	public boolean inStorageRoot;
	public Drawable icon;
	public Bitmap iconBitmap;
	public int iconResId;

	/**
	 * The install status as shown in the lists.
	 */
	public String describe(Context context) {
		return context.getString(status == 5 ? R.string.app_install : R.string.app_uninstall_game);
	}

	public int getStatusColor() {
		return status == 5 ? Color.GREEN : Color.RED;
	}

	public int getTypeIconRes() {
		return type == 2 ? R.drawable.type_zpk : R.drawable.type_apk;
	}
}
