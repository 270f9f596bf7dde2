package com.solnevio.installer.model;

/**
 * A known game-data folder: its game's name and package, and its path under the storage root.
 */
public class DataFileEntry {
	public String name;
	public String packageName;
	public String path;

	public DataFileEntry() {
	}

	public DataFileEntry(String name, String packageName, String path) {
		this.name = name;
		this.packageName = packageName;
		this.path = path;
	}
}
