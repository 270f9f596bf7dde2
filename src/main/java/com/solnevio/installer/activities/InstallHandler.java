/*
 * Drives ActInstall's status view and buttons from numbered messages sent during an install. The
 * flow goes from loading, to showing the package info read from installTask, through preparation
 * and unzip progress, to success, cancel or failure. Success and failure hide OK and leave only
 * the cancel button, enabled and relabelled OK. Success and cancel log a duration of endTime minus
 * startTime.
 */
package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class InstallHandler extends Handler {

    final ActInstall install;

    InstallHandler(ActInstall install) {
        this.install = install;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 60000: {
                install.statusView.showLoading();
                install.okButton.setEnabled(false);
                break;
            }

            // installTask must be non-null here. packageInfo is stored before binding, so the
            // option check boxes write into this same object.
            case 60001: {
                install.statusView.hideLoading();
                install.packageInfo = install.installTask.getPackageInfo();
                install.bindPackageInfo(install.packageInfo);
                break;
            }

            // OK is disabled here and no later message enables it again; the success and failure
            // states hide it instead.
            case 60002: {
                install.okButton.setEnabled(false);
                install.statusView.showProgress(R.string.install_pre, 0, "N/A", true);
                break;
            }

            case 60004:
            case 60005: {
                install.statusView.showProgress(R.string.unzip_ing, 0, "N/A", false);
                break;
            }

            case 60006: {
                install.statusView.showProgress(R.string.install_apk_ing, 0, "N/A", true);
                break;
            }

            // Progress is pinned at 100 with empty text. Cancel is disabled until 60009 or a
            // failure message enables it again.
            case 60008: {
                install.statusView.showProgress(R.string.unzip_finished, 100, "", false);
                install.cancelButton.setEnabled(false);
                break;
            }

            // arg1 is the percent shown (50 shows half) and obj the text beside it; obj must not
            // be null.
            case 60007: {
                install.statusView.showProgress(R.string.unzip_ing, message.arg1,
                        message.obj.toString(), false);
                break;
            }

            // Duration example: startTime 2000 and endTime 9000 log 7000 ms under the success
            // event name.
            case 60009: {
                install.statusView.showMessage(R.string.install_succeed);
                install.okButton.setVisibility(View.GONE);
                install.cancelButton.setEnabled(true);
                install.cancelButton.setText(R.string.ok);
                install.endTime = System.currentTimeMillis();

                EventTracker.onEventDuration(install, "\u6210\u529f\u5b89\u88c5ZPK", install.endTime - install.startTime);
                break;
            }

            // Only the timing is recorded; the screen is left as it is.
            case 60010: {
                install.endTime = System.currentTimeMillis();

                EventTracker.onEventDuration(install, "\u53d6\u6d88\u5b89\u88c5ZPK", install.endTime - install.startTime);

                break;
            }

            // No space, or 60013: the root install failed. Only the cancel button remains,
            // relabelled as OK.
            case 60011:
            case 60013: {
                install.statusView.showMessage(message.what == 60011 ? R.string.no_space
                        : R.string.install_failed);

                install.okButton.setVisibility(View.GONE);

                install.cancelButton.setEnabled(true);
                install.cancelButton.setText(R.string.ok);

                break;
            }

            case 60012: {

                install.statusView.showMessage(R.string.zpk_init_failed);

                install.okButton.setVisibility(View.GONE);

                install.cancelButton.setEnabled(true);
                install.cancelButton.setText(R.string.ok);

                // The label is the text after the last slash, so /sdcard/a/game.zpk gives
                // game.zpk. A path without a slash gives index -1, so the whole path is used.
                String label = "unknown";
                if (install.filePath != null) {
                    int index = install.filePath.lastIndexOf("/");
                    label = install.filePath.substring(index + 1);
                }

                EventTracker.onEvent(install, "\u5b89\u88c5ZPK\u51fa\u9519", label);

                break;
            }

            default:
                break;
        }
    }
}
