package com.solnevio.installer.model;

/**
 * A package name with its version, as installed or as named by the server.
 */
public class AppEntry {
	public String packageName;
	public String name;
	public String versionName;
	public int versionCode;
}
