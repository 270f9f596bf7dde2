/*
 * Shows installed apps from a list of AppInfo as expandable rows with icon, type badge, status
 * line, size, version and a three-button menu. getView derives each app's type from whether it has
 * a data path. It then picks the status text, its color and the middle button's label from status
 * and type. It computes the size text once and stores it on the AppInfo, adding the size of the
 * app's data on external storage when that exists. The expanded flag on the item drives the menu,
 * whose buttons launch the app, open details or delete it through per-row listeners.
 */
package com.solnevio.installer.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.installer.R;
import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.util.DateFormats;
import com.solnevio.installer.util.FileUtils;
import com.solnevio.installer.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;

public final class InstalledAppAdapter extends BaseAdapter {
	/**
	 * Package-visible so LaunchAppListener and OpenGameDetailsListener can use it as their
	 * Context.
	 */
	final Activity activity;
	private final ArrayList apps;
	private LayoutInflater inflater;

	public InstalledAppAdapter(Activity activity, ArrayList apps) {
		this.activity = activity;
		this.apps = apps;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// Copies the list to an array per call, while getView reads the same position with get.
		return apps.toArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final AppInfo appinfo = (AppInfo) apps.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.playlist_my_app, null);
			holder.iconImageView = ((ImageView) convertView
					.findViewById(R.id.app_icon_imageView));
			holder.typeImageView = ((ImageView) convertView
					.findViewById(R.id.app_type_imageView));
			holder.arrowImageView = ((ImageView) convertView
					.findViewById(R.id.app_action_imageView));
			holder.nameTextView = ((TextView) convertView
					.findViewById(R.id.app_name_textView));
			holder.infoTextView = ((TextView) convertView
					.findViewById(R.id.app_info_textView));
			holder.sizeTextView = ((TextView) convertView
					.findViewById(R.id.app_size_textView));
			holder.versionTextView = ((TextView) convertView
					.findViewById(R.id.app_version_textView));
			holder.menu = convertView.findViewById(R.id.list_app_menu);
			holder.launchButton = ((Button) convertView
					.findViewById(R.id.list_menu_left_button));
			holder.detailsButton = ((Button) convertView
					.findViewById(R.id.list_menu_middle_button));
			holder.deleteButton = ((Button) convertView
					.findViewById(R.id.list_menu_right_button));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (appinfo.icon != null)
			holder.iconImageView.setImageDrawable(appinfo.icon);
		else
			holder.iconImageView.setImageResource(R.drawable.icon);
		holder.nameTextView.setText(appinfo.appName);
		// apps with a data path are shown as zpk packages
		if (appinfo.dataPath != null) {
			// The type is written back onto the AppInfo, replacing whatever it held, so later
			// reads in this bind and elsewhere see 1 or 2.
			appinfo.type = 2;
		} else {
			appinfo.type = 1;
		}
		// Type 1 shows no badge (transparent) and type 2 shows the zpk badge. Since type was just
		// set to 1 or 2, one of the two cases always matches.
		int iconRes = android.R.color.transparent;
		switch (appinfo.type) {
		case 1:
			iconRes = android.R.color.transparent;
			break;
		case 2:
			iconRes = R.drawable.type_zpk;
			break;
		}
		holder.typeImageView.setImageResource(iconRes);
		String infoText;
		// Status 0 depends on type: type 1 shows the last update time in the pattern yyyy-MM-dd
		// HH:mm, and type 2 shows the include-data text. Status 1 shows the check-update text. Any
		// other status shows the empty text.
		switch (appinfo.status) {
		case 0:
			switch (appinfo.type) {
			case 1:
				infoText = activity.getString(R.string.update_time)
						+ DateFormats.formatTime(appinfo.lastUpdateTime,
								"yyyy-MM-dd HH:mm");
				break;
			case 2:
				infoText = activity.getString(R.string.include_data);
				break;
			default:
				infoText = activity.getString(R.string.empty_text);
				break;
			}
			break;
		case 1:
			infoText = activity.getString(R.string.app_check_update);
			break;
		case 2:
			// For example, a newVersion of 2.1 gives the app_have_new string followed by (2.1).
			infoText = activity.getString(R.string.app_have_new) + "("
					+ appinfo.newVersion + ")";
			break;
		default:
			infoText = activity.getString(R.string.empty_text);
			break;
		}
		holder.infoTextView.setText(infoText);
		// Red for status 1, status 2 and status 0 with type 2. Grey for status 0 with type 1.
		// Green otherwise.
		int infoColor;
		switch (appinfo.status) {
		case 0:
			switch (appinfo.type) {
			case 1:
				infoColor = Color.parseColor("#ff555555");
				break;
			case 2:
				infoColor = Color.RED;
				break;
			default:
				infoColor = Color.GREEN;
				break;
			}
			break;
		case 1:
		case 2:
			infoColor = Color.RED;
			break;
		default:
			infoColor = Color.GREEN;
			break;
		}
		holder.infoTextView.setTextColor(infoColor);
		// Status 2 relabels the middle button as update, while statuses 0, 1 and others keep
		// details. The click goes to OpenGameDetailsListener in every case.
		int textId = R.string.details;
		switch (appinfo.status) {
		case 0:
		case 1:
			textId = R.string.details;
			break;
		case 2:
			textId = R.string.update;
			break;
		}
		holder.detailsButton.setText(textId);
		StringBuilder sb = new StringBuilder();
		sb.append(activity.getString(R.string.lable_for_size));
		// size text is computed once and cached on the item
		if (appinfo.sizeText.equals("0")) {
			if (appinfo.dataPath != null) {
				File file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + appinfo.dataPath);
				// If the data file is missing, only the app's own size is counted.
				if (file.exists()) {
					appinfo.sizeText = StorageUtil.formatSize(appinfo.size
							+ FileUtils.getFileSize(file));
				} else {
					appinfo.sizeText = StorageUtil.formatSize(appinfo.size);
				}
			} else {
				appinfo.sizeText = StorageUtil.formatSize(appinfo.size);
			}
		}
		sb.append(appinfo.sizeText);
		holder.sizeTextView.setText(sb.toString());
		holder.versionTextView.setText(activity
				.getString(R.string.lable_for_version_name) + appinfo.versionName);
		// Expansion state lives on the item, so the arrow and menu follow it across recycling.
		if (appinfo.expanded) {
			holder.arrowImageView.setImageResource(R.drawable.arrow_bottom);
			holder.menu.setVisibility(View.VISIBLE);
		} else {
			holder.arrowImageView.setImageResource(R.drawable.arrow_right);
			holder.menu.setVisibility(View.GONE);
		}
		// New listeners are made on each bind so each one points at the item the row currently
		// shows.
		holder.launchButton.setOnClickListener(new LaunchAppListener(this,
				appinfo));
		holder.detailsButton.setOnClickListener(new OpenGameDetailsListener(
				this, appinfo));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
				appinfo));
		return convertView;
	}
}
