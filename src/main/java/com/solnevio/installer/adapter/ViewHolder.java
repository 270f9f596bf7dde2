/*
 * Holds references to the child views of one app list row, so they are looked up once and kept
 * together with that row.
 */
package com.solnevio.installer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView iconImageView;
	TextView nameTextView;
	TextView infoTextView;
	TextView sizeTextView;
	TextView versionTextView;
	View menu;
	Button launchButton;
	Button detailsButton;
	Button deleteButton;
	ImageView typeImageView;
	ImageView arrowImageView;
}
