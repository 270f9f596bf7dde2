/*
 * Builds and shows three kinds of ConfirmDialog. Each method creates the dialog, sets title and
 * message, attaches an OK listener that does the work and a cancel listener that dismisses, and
 * calls show. The dialog is passed into both listeners so they can dismiss or update it.
 */
package com.solnevio.installer.util;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.solnevio.installer.R;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.view.ConfirmDialog;

import java.io.File;

public final class DialogHelper {

    public static void showDeleteConfirm(Activity activity) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(R.string.dialog_title_delet);
        dialog.setMessageText(R.string.dialog_message_ok_to_delect_selected);
        dialog.setOkListener(new DeleteSelectedListener(dialog, activity));
        dialog.setCancelListener(new DismissListener(dialog));
        dialog.show();
    }

    /**
     * OK goes to FinishDialogListener, which stops the activity's scan or load, dismisses and
     * finishes the activity.
     */
    public static void showNormalConfirm(Activity activity, int textId) {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText(R.string.dialog_title_normal);
        dialog.setMessageText(textId);
        dialog.setOkListener(new FinishDialogListener(activity, dialog));
        dialog.setCancelListener(new CancelDialogListener(dialog));
        dialog.show();
    }

    /**
     * The message depends on whether the item's file exists on disk. The same File object is
     * handed to RemoveItemListener together with the item and adapter.
     */
    public static void showRemoveConfirm(Context context, BaseAdapter adapter, ApkItem selectedItem) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitleText(R.string.dialog_title_normal);
        File file = new File(selectedItem.path);
        if (file.exists()) {
            dialog.setMessageText(R.string.dialog_message_ok_to_remove_exist);
        } else {
            dialog.setMessageText(R.string.dialog_message_ok_to_remove);
        }
        dialog.setOkListener(new RemoveItemListener(selectedItem, adapter, dialog, file));
        dialog.setCancelListener(new DialogDismissListener(dialog));
        dialog.show();
    }


}
