/*
 * Shows two kinds of row from one Set of ApkItem entries in the playlist_game layout: APK items of
 * type 1 and 2, and type 3 items with install status. getView picks the type badge, status text
 * and action listener by type. The same button therefore either opens the APK through
 * MixedActionListener or opens the remove confirmation through MixedMoveListener. The divider and
 * checkbox are hidden on every row. Positions follow the set's iteration order, copied to an array
 * on each call.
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

public final class MixedAdapter extends BaseAdapter {
	final Context context;
	private LayoutInflater inflater;
	private final Set games;

	public MixedAdapter(Context ctx, Set games) {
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
		MixedViewHolder holder = null;
		if (convertView == null) {
			holder = new MixedViewHolder();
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
			holder.divider = convertView
					.findViewById(R.id.playlist_list_horizontal_line);
			holder.actionButton = ((Button) convertView
					.findViewById(R.id.app_action_button));
			holder.checkBox = ((CheckBox) convertView
					.findViewById(R.id.app_delet_checkBox));
			convertView.setTag(holder);
		} else {
			holder = (MixedViewHolder) convertView.getTag();
		}
		if (info.icon != null) {
			holder.icon.setImageDrawable(info.icon);
		} else if (null != info.iconBitmap) {
			holder.icon.setImageBitmap(info.iconBitmap);
		} else {
			holder.icon.setImageResource(R.drawable.file_type_data);
		}
		holder.name.setText(info.appName);
		holder.divider.setVisibility(View.GONE);
		// Kinds 1 and 2 show the type badge and status text, and their button opens the APK. Kind
		// 3 shows install status and no type icon, and its button opens the remove confirmation.
		switch (info.type) {
		case 1:
		case 2:
			holder.typeIcon.setImageResource(info.getTypeIconRes());
			holder.info.setText(info.describe(context));
			holder.info.setTextColor(info.getStatusColor());
			holder.actionButton.setOnClickListener(new MixedActionListener(this,
					info));
			break;
		case 3:
			// Clears a badge that a recycled row may still show from a type 1 or 2 item.
			holder.typeIcon.setImageDrawable(null);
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
			holder.actionButton.setOnClickListener(new MixedMoveListener(this,
					info));
			break;
		}
		// The checkbox is hidden unconditionally, so this adapter attaches no check listener.
		holder.checkBox.setVisibility(View.GONE);
		holder.size
				.setText(context.getResources().getString(R.string.lable_for_size)
						+ StorageUtil.formatSizeString(info.size + ""));
		holder.version.setText(context.getResources().getString(
				R.string.lable_for_version_name) + info.versionName);
		return convertView;
	}
}
