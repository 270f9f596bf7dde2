package com.solnevio.installer.model;

/**
 * The latest version of this app that the update server offers.
 */
public class UpdateInfo {
	public String versionName;
	public int versionCode;
	public String updateInfo;
	public String downUrl;
	public long fileSize;
	public String releaseDate;
}
