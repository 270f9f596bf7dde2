/*
 * Caches the child views of one GameStatusAdapter row. actionLayout is the container that is
 * hidden or shown around the action button.
 */
package com.solnevio.installer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class GameStatusViewHolder {
	ImageView icon;
	TextView name;
	TextView info;
	TextView size;
	TextView version;
	Button actionButton;
	CheckBox checkBox;
	View actionLayout;
}
