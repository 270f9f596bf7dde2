/*
 * Opens the delete confirmation for the APK list only when apkSet holds at least one entry; with
 * an empty set the click does nothing.
 */
package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.util.DialogHelper;

final class ApkDeleteClickListener implements View.OnClickListener {

    final ActAutoSearch autoSearch;

    ApkDeleteClickListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onClick(View view) {
        if (autoSearch.apkSet.size() > 0) {
            DialogHelper.showDeleteConfirm(autoSearch);
        }
    }
}
