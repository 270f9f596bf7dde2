/*
 * Turns numbered status messages into updates of ActAutoSearch's action header, its two delete
 * buttons and its lists. The messages move the screen through a busy state, an initializing state,
 * a progress state and a finished or stopped state. Only the finished path (90006 or 90007)
 * re-enables deleting and logs a duration, computed as scanEndTime minus scanStartTime, so
 * scanStartTime must already be set when those messages arrive.
 */
package com.solnevio.installer.activities;

import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.R;
import com.solnevio.installer.stats.EventTracker;

final class AutoSearchHandler extends Handler {

    final ActAutoSearch autoSearch;

    AutoSearchHandler(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Busy state: both delete buttons stay disabled until a 90006 or 90007 message turns
            // them back on.
            case 90000: {
                autoSearch.actionHead.showLoading();

                autoSearch.actionHead.setTitle(R.string.auto_search_title_searching);

                autoSearch.actionHead.setActionButton(R.string.auto_search_action_button_ing, null, false);

                autoSearch.apkDeleteButton.setEnabled(false);
                autoSearch.dataDeleteButton.setEnabled(false);
                break;
            }

            // Only the description and a disabled action button change; title and indicator stay
            // as an earlier message left them.
            case 90001: {
                autoSearch.actionHead.setDesc(R.string.auto_search_title_initing);
                autoSearch.actionHead.setActionButton(R.string.auto_search_action_button_init, null, false);
                break;
            }

            // Resets header text and action button and refreshes both lists, but neither hides the
            // loading indicator nor re-enables the delete buttons.
            case 90003: {
                autoSearch.actionHead.setTitle(R.string.auto_search_title_default);
                autoSearch.actionHead.setDesc(R.string.auto_search_desc_default);

                autoSearch.actionHead.resetActionButton(R.string.auto_search_action_button_init_finished, null);

                autoSearch.onApkScanDone();

                autoSearch.onDataScanDone();

                break;
            }

            // obj must not be null because toString is called on it; unlike the busy state, the
            // action button is enabled here.
            case 90002: {
                autoSearch.actionHead.showProgress();

                autoSearch.actionHead.setDesc(message.obj.toString());

                autoSearch.actionHead.setActionButton(R.string.auto_search_action_button_ing, null, true);

                autoSearch.refreshListsThrottled();
                break;
            }

            // Both codes end the same way; only the event name logged below differs.
            case 90007:
            case 90006: {
                autoSearch.actionHead.hideLoading();

                autoSearch.actionHead.setTitle(R.string.auto_search_title_searched);
                autoSearch.actionHead.setDesc(R.string.auto_search_desc_finished);

                autoSearch.actionHead.resetActionButton(R.string.auto_search_action_button_init_finished, null);

                autoSearch.onApkScanDone();

                autoSearch.onDataScanDone();

                autoSearch.apkDeleteButton.setEnabled(true);
                autoSearch.dataDeleteButton.setEnabled(true);

                // Stored in scanEndTime and used for the duration below.
                autoSearch.scanEndTime = System.currentTimeMillis();

                // Example: scanStartTime 1000 and scanEndTime 4500 log 3500 ms, under the 90006
                // name here or the 90007 name in the else branch.
                if (message.what == 90006) {
                    EventTracker.onEventDuration(autoSearch, "\u626b\u63cf\u5b8c\u6210", autoSearch.scanEndTime - autoSearch.scanStartTime);
                } else {
                    EventTracker.onEventDuration(autoSearch, "\u53d6\u6d88\u626b\u63cf", autoSearch.scanEndTime - autoSearch.scanStartTime);
                }

                break;
            }

            default:
                break;
        }
    }
}
