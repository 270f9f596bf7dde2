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
	TextView dateTextView;
	View divider;
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	ImageView secondIconImageView;
	ImageView thirdIconImageView;
}
