/*
 * Shows a Set of ApkItem entries as checkable rows, each with icon, type badge, status text, size,
 * version and an action button. getView recycles rows through GameViewHolder and wires two
 * listeners per row. GameCheckListener writes the checkbox state back to the item's checked flag,
 * and GameActionListener opens the APK file. Row order is the set's iteration order, which
 * getCount, getItem and getView all read by copying the set to an array.
 */
package com.solnevio.installer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.installer.R;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.util.StorageUtil;

import java.util.Set;

public final class GameAdapter extends BaseAdapter {
	/**
	 * Package-visible so the row listeners can reach it.
	 */
	final Context context;
	private LayoutInflater inflater;
	private final Set games;

	public GameAdapter(Context ctx, Set games) {
		context = ctx;
		this.games = games;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		// Copies the set to an array on each call, so a position maps to the same item only while
		// the set's iteration order stays unchanged.
		return games.toArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ApkItem info = (ApkItem) games.toArray()[position];
		GameViewHolder holder = null;
		if (convertView == null) {
			holder = new GameViewHolder();
			convertView = inflater.inflate(R.layout.playlist_game, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.app_icon_imageView));
			holder.typeIcon = ((ImageView) convertView
					.findViewById(R.id.app_type_imageView));
			holder.name = ((TextView) convertView
					.findViewById(R.id.app_name_textView));
			holder.info = ((TextView) convertView
					.findViewById(R.id.app_info_textView));
			holder.size = ((TextView) convertView
					.findViewById(R.id.app_size_textView));
			holder.version = ((TextView) convertView
					.findViewById(R.id.app_version_textView));
			holder.actionButton = ((Button) convertView
					.findViewById(R.id.app_action_button));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.app_delet_checkBox));
			convertView.setTag(holder);
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}
		// The icon falls back from the drawable to the bitmap to the generic APK drawable.
		if (info.icon != null) {
			holder.icon.setImageDrawable(info.icon);
		} else if (null != info.iconBitmap) {
			holder.icon.setImageBitmap(info.iconBitmap);
		} else {
			holder.icon.setImageResource(R.drawable.file_type_apk);
		}
		holder.name.setText(info.appName);
		// The listener is attached before setChecked below. Restoring this item's state therefore
		// goes through this item's listener, not the one left from the row's previous item. If a
		// row recycled from checked item A now shows unchecked item B, setChecked(false) writes
		// false to B and leaves A untouched.
		holder.checkBox.setOnCheckedChangeListener(new GameCheckListener(this, info));
		// Only types 1 and 2 get a status line. Other types get empty text so a recycled row drops
		// the previous item's text.
		if (info.type == 1
				|| info.type == 2) {
			holder.info.setText(info.describe(context));
			holder.info.setTextColor(info.getStatusColor());
		} else {
			holder.info.setText("");
		}
		holder.typeIcon.setImageResource(info.getTypeIconRes());
		holder.checkBox.setChecked(info.checked);
		holder.size
				.setText(context.getResources().getString(R.string.lable_for_size)
						+ StorageUtil.formatSizeString(info.size + ""));
		holder.version.setText(context.getResources().getString(
				R.string.lable_for_version_name) + info.versionName);
		holder.actionButton.setOnClickListener(new GameActionListener(this, info));
		return convertView;
	}
}
