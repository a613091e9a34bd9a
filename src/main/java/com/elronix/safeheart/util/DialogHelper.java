/*
 * Keeps one shared loading dialog and shows small confirm and custom dialogs. show closes any
 * earlier loading dialog before making a new one, so at most one is tracked, and close dismisses
 * and forgets it.
 */
package com.elronix.safeheart.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The one loading dialog of the app, and the small confirm and custom dialogs.
 */
public class DialogHelper {
    /**
     * Created eagerly; its loading field is shared by every caller.
     */
    private static final DialogHelper INSTANCE = new DialogHelper();
    private ProgressDialog loading;

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(Context context, String msg) {
        // The earlier dialog is closed first, so none is left on screen untracked.
        close();
        loading = new ProgressDialog(context);
        loading.setMessage(msg);
        // Not cancelable, so only close can take it away.
        loading.setCancelable(false);
        loading.show();
    }

    public void close() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window of a finished activity is already gone
            }
        }
        // The field is cleared even when the dialog was not showing.
        loading = null;
    }

    public void showYesOrNoDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // Both buttons call the same listener, which tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", listener)
                .show();
    }

    public Dialog showCustomerDialog(Context context, View content) {
        // Returned so the caller can dismiss it later.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
        dialog.show();
        return dialog;
    }
}
