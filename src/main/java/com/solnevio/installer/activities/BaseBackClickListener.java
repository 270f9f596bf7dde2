/*
 * Default listener for the back area, set by BaseActivity.setContentView(int); a click finishes
 * the activity.
 */
package com.solnevio.installer.activities;

import android.view.View;

final class BaseBackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BaseBackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
