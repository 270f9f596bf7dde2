/*
 * Listener for the header's right button, set in BaseActivity.setContentView(int); each click
 * starts ActSetting over the current activity.
 */
package com.solnevio.installer.activities;

import android.content.Intent;
import android.view.View;

final class BaseSettingClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseSettingClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        Intent intent = new Intent(activity, ActSetting.class);
        activity.startActivity(intent);
    }
}
