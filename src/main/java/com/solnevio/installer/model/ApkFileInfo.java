/*
 * Classifies a path for the card browser, first by asking the file system whether it is a folder
 * and then by its lowercased suffix.
 */
package com.solnevio.installer.model;

import com.solnevio.installer.R;

import java.io.File;

/**
 * A row of the card browser: a folder (kind 0, with its item count) or a package file.
 */
public class ApkFileInfo {
	public String path;
	public String name;
	public int iconRes;
	public int kind;
	public int count;
	public int labelRes;

	public ApkFileInfo(String path) {
		File file = new File(path);
		this.path = path;
		this.name = file.getName();
		// Lowercasing makes the match case-blind, so GAME.ZPK gets kind 2.
		String lower = name.toLowerCase();
		if (file.isDirectory()) {
			String[] children = file.list();
			// list() returns null when the folder cannot be read, and the count is then 0. Folders
			// keep kind 0 and labelRes 0.
			count = children == null ? 0 : children.length;
			iconRes = R.drawable.file_type_folder;
		} else if (lower.endsWith(".zpk")) {
			kind = 2;
			iconRes = R.drawable.type_zpk;
			labelRes = R.string.file_type_zpk;
		} else if (lower.endsWith(".zip")) {
			kind = 3;
			iconRes = R.drawable.file_type_zip;
			labelRes = R.string.file_type_zip;
		} else {
			// Any other file, whatever its suffix, is treated as an apk.
			kind = 1;
			iconRes = R.drawable.file_type_apk;
			labelRes = R.string.file_type_apk;
		}
	}
}
