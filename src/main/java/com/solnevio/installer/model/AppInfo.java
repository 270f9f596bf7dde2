package com.solnevio.installer.model;

/**
 * An installed app in the super manager. status 0 is checked, 1 is waiting for the update check
 * and 2 has a newer version on the server.
 */
public class AppInfo extends ApkItem {
	public String sourceDir;
	// 游戏数据目录，相对于存储根目录
	public String dataPath;
	public String sizeText = "0";
	public String newVersion;
	public String serverName;
	public long firstInstallTime;
	public long lastUpdateTime;
	public boolean expanded;

	public AppInfo() {
		status = 0;
	}
}
