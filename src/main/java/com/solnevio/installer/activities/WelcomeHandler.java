/*
 * Handles the welcome screen's two messages: 1 updates the progress bar, and 0 opens the next
 * screen and finishes this one.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.helper.InstallHelper;

final class WelcomeHandler extends Handler {

    final ActWelcome welcome;

    WelcomeHandler(ActWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                Intent intent;

                // When the stored flag is not true, ActGuide opens and the flag is written true,
                // so later runs with the flag set go to ActMain.
                if (InstallHelper.getBoolean(welcome, "com.solnevio.installer.sharePrefrence.KEY_FIRST_OPEN_APP")) {
                    intent = new Intent(welcome, ActMain.class);
                } else {
                    intent = new Intent(welcome, ActGuide.class);
                    InstallHelper.putValue(welcome, "com.solnevio.installer.sharePrefrence.KEY_FIRST_OPEN_APP", true);
                }

                welcome.startActivity(intent);
                welcome.finish();

                ActWelcome.onWelcomeDone(welcome);
                break;
            }

            case 1: {
                // Percent is arg1 out of arg2, so 3 of 12 gives 25. Integer division truncates,
                // and arg2 must not be 0.
                int progress = message.arg1 * 100 / message.arg2;
                welcome.progressBar.setProgress(progress);
                break;
            }

            default:
                break;
        }
    }
}
