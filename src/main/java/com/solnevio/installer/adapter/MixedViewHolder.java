/*
 * Caches a MixedAdapter row's child views, including the divider that adapter hides, so recycled
 * rows skip view lookups.
 */
package com.solnevio.installer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class MixedViewHolder {
	ImageView icon;
	ImageView typeIcon;
	TextView name;
	TextView info;
	TextView size;
	TextView version;
	View divider;
	Button actionButton;
	CheckBox checkBox;
}
