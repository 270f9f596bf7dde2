/*
 * Caches the icon, name and size views of one file row so recycled rows skip view lookups.
 */
package com.solnevio.installer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
	ImageView icon;
	TextView name;
	TextView size;
}
