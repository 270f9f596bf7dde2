/*
 * Binds a list of ApkFileInfo entries to ListView rows and reuses inflated rows through a
 * FileViewHolder kept in each row's tag. Each row shows the entry's icon resource and name. Its
 * second line shows either an item count or a file-type label, chosen by the entry's kind.
 */
package com.solnevio.installer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.installer.R;
import com.solnevio.installer.model.ApkFileInfo;

import java.util.ArrayList;

public final class FileAdapter extends BaseAdapter {
	private final Activity activity;
	private LayoutInflater inflater;
	/**
	 * Holds ApkFileInfo objects, and getView casts each element to that type. The caller's list is
	 * used directly rather than copied.
	 */
	private final ArrayList files;

	public FileAdapter(Activity activity, ArrayList files) {
		this.activity = activity;
		this.files = files;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the entry, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ApkFileInfo info = (ApkFileInfo) files.get(position);
		FileViewHolder holder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its three
		// child views are cached in a holder. Later binds can then skip findViewById.
		if (convertView == null) {
			holder = new FileViewHolder();
			// Inflating with a null parent means the root's XML layout params are not resolved
			// against the list.
			convertView = inflater.inflate(R.layout.playlist_ifile, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.list_ifile_icon_imageView));
			holder.name = ((TextView) convertView
					.findViewById(R.id.list_ifile_name_textView));
			holder.size = ((TextView) convertView
					.findViewById(R.id.list_ifile_size_textView));
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(info.iconRes);
		holder.name.setText(info.name);
		// kind 0 shows an item count, anything else shows the file type
		if (info.kind == 0)
			holder.size.setText(activity.getString(R.string.lable_for_count)
					+ info.count);
		else
			holder.size.setText(activity.getString(R.string.label_for_file_type)
					+ activity.getString(info.labelRes));
		return convertView;
	}
}
