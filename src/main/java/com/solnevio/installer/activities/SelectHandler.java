/*
 * Turns numbered unpack status messages into updates of ActSelect's action header, views and
 * dialogs. 90000 enters the busy state and 90008 reports percent progress. 90006 or 90007 end the
 * unpack; both refresh the views and log endTime minus startTime under different event names.
 * 90009 shows a one-button notice with the no-space text.
 */
package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;
import com.solnevio.installer.util.CloseDialogListener;
import com.solnevio.installer.view.ConfirmDialog;

final class SelectHandler extends Handler {
    final ActSelect select;

    SelectHandler(ActSelect select) {
        this.select = select;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 90000: {
                select.actionHead.showLoading();
                select.actionHead.setTitle(R.string.select_title_unpacking);
                select.actionHead.setDesc(R.string.select_desc_ing);
                select.actionHead.setActionButton(R.string.select_action_button_unpack_ing, null, false);
                break;
            }

            // Unlike 90000, this leaves the loading indicator and the description untouched.
            case 90002: {
                select.actionHead.setTitle(R.string.select_title_unpacking);
                select.actionHead.setActionButton(R.string.select_action_button_unpack_ing, null, false);
                break;
            }

            // Finished path; for example, startTime 1000 and endTime 6000 log a 5000 ms duration.
            case 90006: {
                select.actionHead.hideLoading();
                select.actionHead.setTitle(R.string.select_title_unpacked);
                select.actionHead.setDesc(R.string.select_desc_finished);
                select.actionHead.resetActionButton(R.string.select_action_button_default, null);

                select.refreshViews();

                select.endTime = System.currentTimeMillis();

                EventTracker.onEventDuration(select, "\u89e3\u6790\u6210\u529f", select.endTime - select.startTime);

                break;
            }

            // Same reset as 90006, but with the default title and the auto-search default
            // description.
            case 90007: {
                select.actionHead.hideLoading();
                select.actionHead.setTitle(R.string.select_title_default);
                select.actionHead.setDesc(R.string.auto_search_desc_default);
                select.actionHead.resetActionButton(R.string.select_action_button_default, null);

                select.refreshViews();

                select.endTime = System.currentTimeMillis();

                EventTracker.onEventDuration(select, "\u53d6\u6d88\u89e3\u6790", select.endTime - select.startTime);

                break;
            }

            // arg1 is the percent and obj the sizes text; both go to the screen.
            case 90008: {
                select.actionHead.showProgress();

                select.actionHead.setTitle(R.string.unzip_ing);
                select.actionHead.setProgressButton(message.arg1);

                select.updateProgress(message.arg1, message.obj.toString());
                break;
            }

            // OK is wired to CloseDialogListener and only one button is shown, so the notice can
            // only be closed; the header state is not touched here.
            case 90009: {

                ConfirmDialog confirmDialog = new ConfirmDialog(select);
                confirmDialog.setTitleText(R.string.dialog_title_normal);
                confirmDialog.setMessageText(R.string.no_space);

                confirmDialog.setOkListener(new CloseDialogListener(confirmDialog));

                confirmDialog.showSingleButton();
                confirmDialog.show();

                break;
            }

            default:
                break;
        }
    }
}
