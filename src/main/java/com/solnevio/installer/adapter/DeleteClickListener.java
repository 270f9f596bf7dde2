/*
 * Click handler for a row's delete button in InstalledAppAdapter. It builds a ConfirmDialog naming
 * the app, adding the extra option only when the app has a data path. OK is handed to the
 * same-named listener in the util package together with the dialog, activity and app. Cancel just
 * dismisses.
 */
package com.solnevio.installer.adapter;

import android.app.Activity;
import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.model.AppInfo;
import com.solnevio.installer.util.DialogDismissListener;
import com.solnevio.installer.view.ConfirmDialog;

final class DeleteClickListener implements View.OnClickListener {
	final InstalledAppAdapter adapter;
	final AppInfo appInfo;

	DeleteClickListener(InstalledAppAdapter installedAppAdapter,
			AppInfo appInfo) {
		adapter = installedAppAdapter;
		this.appInfo = appInfo;
	}

	@Override
	public final void onClick(View v) {
		Activity activity = adapter.activity;
		
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setTitleText(R.string.dialog_title_delet);
		// The message is the localized prompt followed by the app name and a question mark.
		dialog.setMessageText(activity.getString(R.string.dialog_message_ok_to_delect_something) + appInfo.appName + "?");
		if (appInfo.dataPath != null) {
			dialog.showExtraOption();
		}
		// Fully qualified because this class has the same simple name as the util listener it
		// delegates the actual deletion to.
		dialog.setOkListener(new com.solnevio.installer.util.DeleteClickListener(dialog, activity, appInfo));
		dialog.setCancelListener(new DialogDismissListener(dialog));
		dialog.show();
	}
}
