package com.solnevio.installer.activities;

import android.view.View;

import com.solnevio.installer.util.DialogHelper;

final class ApkDeleteClickListener implements View.OnClickListener {

    final ActAutoSearch autoSearch;

    ApkDeleteClickListener(ActAutoSearch paramActAutoSearch) {
        autoSearch = paramActAutoSearch;
    }

    @Override
    public final void onClick(View paramView) {
        // The confirm dialog opens only when apkSet holds at least one entry. With an empty set
        // the click does nothing.
        if (autoSearch.apkSet.size() > 0) {
            DialogHelper.showDeleteConfirm(autoSearch);
        }
    }
}
