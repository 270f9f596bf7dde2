/*
 * Collects the app's package and version code, the device model and the secure ANDROID_ID, and
 * turns five of them into form pairs for posts.
 */
package com.solnevio.installer.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * What the stat and feedback posts say about this device and this app.
 */
public class DeviceInfo {
	public String product;
	public int productVersion;
	public String channelId = "solnevio";
	public String imei;
	public String mode;
	public int operation = 1;

	public DeviceInfo(Context context) {
		product = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(product, 0);
			// If the lookup throws, productVersion stays at 0.
			productVersion = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The field named imei holds ANDROID_ID, not a hardware identifier.
		imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		mode = Build.MODEL;
	}

	public List<NameValuePair> getBaseParams() {
		// operation is not among these five pairs.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("product", product));
		params.add(new BasicNameValuePair("productVersion", productVersion + ""));
		params.add(new BasicNameValuePair("cid", channelId));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("mode", mode));
		return params;
	}
}
