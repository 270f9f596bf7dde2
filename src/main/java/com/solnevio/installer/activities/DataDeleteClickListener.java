/*
 * Shows the delete confirmation only when dataSet is non-empty. It makes the same
 * DialogHelper.showDeleteConfirm call as the APK delete button.
 */
package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.util.DialogHelper;

final class DataDeleteClickListener implements View.OnClickListener {

    final ActAutoSearch autoSearch;

    DataDeleteClickListener(ActAutoSearch autoSearch) {
        this.autoSearch = autoSearch;
    }

    @Override
    public final void onClick(View view) {
        if (autoSearch.dataSet.size() > 0) {
            DialogHelper.showDeleteConfirm(autoSearch);
        }
    }
}
