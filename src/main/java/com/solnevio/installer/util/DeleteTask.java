/*
 * Runs a delete as an AsyncTask. onPreExecute shows progress in the listener's dialog on the UI
 * thread, and doInBackground runs deleteInBackground on a worker thread. onPostExecute then shows
 * a success or failure message with DeleteDismissListener attached. After a success in
 * ActSuperManager with auto-install off, no uninstall has run, so it also opens the system
 * uninstall screen for the package.
 */
package com.solnevio.installer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.solnevio.installer.R;
import com.solnevio.installer.activities.ActSuperManager;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.helper.InstallHelper;

final class DeleteTask extends AsyncTask {
    final DeleteClickListener listener;

    DeleteTask(DeleteClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when deletion throws or the root uninstall fails, and the dialog then says so.
     * Data is removed only from ActSuperManager with the dialog box checked. The root uninstall
     * runs only when the auto-install setting is on.
     */
    private Boolean deleteInBackground() {
        try {
            if (listener.activity instanceof ActSuperManager) {
                if (listener.dialog.isChecked()) {
                    // getAbsolutePath has no trailing separator, so dataPath must begin with one
                    // to form a path under external storage.
                    FileUtils.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + listener.appDetail.dataPath);
                }
            }
            if (InstallHelper.getBoolean(listener.activity, "com.solnevio.installer.activities.KEY_AUTO_INSATLL")) {
                return ApkUtil.uninstallPackage(listener.appDetail.packageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached when nothing threw and no root uninstall ran, so true here means only that the
        // file step did not fail.
        return true;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return deleteInBackground();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // deleteInBackground always returns a non-null Boolean, so this cast and the unboxing
        // below cannot fail.
        Boolean success = (Boolean) result;
        super.onPostExecute(success);
        if (success) {
            listener.dialog.showResult(R.string.dialog_delet_succeed,
                    new DeleteDismissListener(this));
            if (listener.activity instanceof ActSuperManager) {
                // With auto-install off the background step did not uninstall, so the system
                // ACTION_DELETE screen is opened for the package.
                if (!InstallHelper.getBoolean(listener.activity, "com.solnevio.installer.activities.KEY_AUTO_INSATLL")) {
                    Context context = listener.activity;
                    String packageName = listener.appDetail.packageName;
                    EventTracker.onEvent(context, "删除主程序");
                    Uri uri = Uri.fromParts("package", packageName, null);
                    Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                    context.startActivity(intent);
                }
            }
        } else {
            listener.dialog.showResult(R.string.dialog_delet_failed,
                    new DeleteDismissListener(this));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        listener.dialog.showProgress(R.string.dialog_delet_doing);
    }
}
