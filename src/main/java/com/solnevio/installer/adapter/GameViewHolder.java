/*
 * Caches the child views of one GameAdapter row, including the type badge and checkbox, so
 * recycled rows skip lookups.
 */
package com.solnevio.installer.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class GameViewHolder {
	ImageView icon;
	ImageView typeIcon;
	TextView name;
	TextView info;
	TextView size;
	TextView version;
	Button actionButton;
	CheckBox checkBox;
}
