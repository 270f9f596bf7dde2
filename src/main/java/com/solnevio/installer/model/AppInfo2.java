package com.solnevio.installer.model;

/**
 * A package read from a file: an apk, or a zpk with the details of its description file.
 */
public class AppInfo2 extends ApkItem {
	public String zipPath;
	public String savePath;
	public String apkPath;
	public String iconPath;
	public String datPath;
	public String updateDate;
	public String modes;
	public long zipTotalSize;
	public int sdk;
	public int source;
	public boolean local;
	public boolean ready;
	// 安装数据包
	public boolean installData;
}
