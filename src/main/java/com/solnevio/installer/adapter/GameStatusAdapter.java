/*
 * Lists a Set of ApkItem entries with their install status and whether their data sits in the
 * storage root, reusing playlist_game rows through GameStatusViewHolder. Statuses 4 and 5 set a
 * red or green status line. The inStorageRoot flag then appends a path note and hides or shows the
 * action area. The checkbox writes back through GameStatusCheckListener, and the action button
 * opens the remove confirmation through GameStatusActionListener. Positions follow the set's
 * iteration order, read by copying the set to an array.
 */
package com.solnevio.installer.adapter;

import android.content.Context;
import android.graphics.Color;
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

public final class GameStatusAdapter extends BaseAdapter {
	/**
	 * Package-visible so GameStatusActionListener can pass it to the dialog.
	 */
	final Context context;
	private LayoutInflater inflater;
	private final Set games;

	public GameStatusAdapter(Context ctx, Set games) {
		this.context = ctx;
		this.games = games;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.toArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The set is copied to an array on every bind, and position indexes its iteration order.
		final ApkItem info = (ApkItem) games.toArray()[position];
		GameStatusViewHolder holder = null;
		if (convertView == null) {
			holder = new GameStatusViewHolder();
			convertView = inflater.inflate(R.layout.playlist_game, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.app_icon_imageView));
			holder.name = ((TextView) convertView
					.findViewById(R.id.app_name_textView));
			holder.info = ((TextView) convertView
					.findViewById(R.id.app_info_textView));
			holder.size = ((TextView) convertView
					.findViewById(R.id.app_size_textView));
			holder.version = ((TextView) convertView
					.findViewById(R.id.app_version_textView));
			holder.actionLayout = convertView
					.findViewById(R.id.app_action_button_ll);
			holder.actionButton = ((Button) convertView
					.findViewById(R.id.app_action_button));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.app_delet_checkBox));
			convertView.setTag(holder);
		} else {
			holder = (GameStatusViewHolder) convertView.getTag();
		}
		if (info.icon != null) {
			holder.icon.setImageDrawable(info.icon);
		} else if (null != info.iconBitmap) {
			holder.icon.setImageBitmap(info.iconBitmap);
		} else {
			// The fallback here is the data-file drawable rather than the APK drawable.
			holder.icon.setImageResource(R.drawable.file_type_data);
		}
		holder.name.setText(info.appName);
		// Attached before setChecked below, so restoring the saved state writes to this item, not
		// to the item the recycled row showed before.
		holder.checkBox
				.setOnCheckedChangeListener(new GameStatusCheckListener(this, info));
		// Only statuses 4 and 5 set text and color in this switch.
		switch (info.status) {
		case 4:
			holder.info.setText(R.string.app_uninstall_game);
			holder.info.setTextColor(Color.RED);
			break;
		case 5:
			holder.info.setText(R.string.app_install);
			holder.info.setTextColor(Color.GREEN);
			break;
		}
		// append adds to the status text set above. For example, status 5 gives the install string
		// followed by the data_path_correct string. The action area appears only when the data is
		// not in the storage root.
		if (info.inStorageRoot) {
			holder.info.append(context.getString(R.string.data_path_correct));
			holder.actionLayout.setVisibility(View.GONE);
		} else {
			holder.info.append(context.getString(R.string.data_path_wrong));
			holder.actionLayout.setVisibility(View.VISIBLE);
		}
		holder.checkBox.setChecked(info.checked);
		holder.size
				.setText(context.getResources().getString(R.string.lable_for_size)
						+ StorageUtil.formatSizeString(info.size + ""));
		holder.version.setText(context.getResources().getString(
				R.string.lable_for_version_name) + info.versionName);
		holder.actionButton.setOnClickListener(new GameStatusActionListener(this, info));
		return convertView;
	}
}
