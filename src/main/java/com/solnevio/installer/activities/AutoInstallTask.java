/*
 * Asks the root shell to run id on a background thread and reports whether its output names uid 0.
 * The result is applied to ActSetting's box on the UI thread.
 */
package com.solnevio.installer.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.root.shell.RootShell;
import com.root.shell.ShellCommand;

import com.solnevio.installer.R;

/**
 * Asks the root shell who it runs as. Without root the auto-install box is unchecked again, and
 * its listener saves that.
 */
final class AutoInstallTask extends AsyncTask<Void, Void, Boolean> {
    final AutoInstallCheckListener listener;

    AutoInstallTask(AutoInstallCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected final Boolean doInBackground(Void... params) {
        // StringBuffer is synchronized, and the variable is final so the anonymous command can
        // append each output line to it.
        final StringBuffer output = new StringBuffer();
        try {
            RootShell.getShell().add(new ShellCommand(new String[]{"id"}) {
                @Override
                public void onOutput(int id, String line) {
                    output.append(line);
                }
            }).waitForFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the shell cannot start or throws, the output may be empty and the result is false, so
        // a failure counts as no root.
        return output.toString().contains("uid=0");
    }

    @Override
    protected final void onPostExecute(Boolean rooted) {
        if (!rooted) {
            listener.activity.autoInstallCheckBox.setChecked(false);
            Toast.makeText(listener.activity, R.string.setting_no_root, Toast.LENGTH_SHORT).show();
        }
    }
}
