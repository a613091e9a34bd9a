/*
 * DialogFragment for a two-button AlertDialog. show(...) stores the texts and both listeners in
 * fields, then shows the fragment under a fixed tag; onCreateDialog builds the dialog from those
 * fields.
 */
package com.elronix.safeheart.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 确定/取消提示框；标题为空时不显示标题
 */
public class SimpleDialogFragment extends DialogFragment {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public void show(String title, String message, String positiveText, String negativeText,
                     DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
                     FragmentManager fragmentManager) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        // Every field is assigned above this call because onCreateDialog reads them when the
        // fragment creates its dialog.
        show(fragmentManager, "SimpleDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title, message and button texts go straight to the builder, and each button gets its own
        // listener. A null listener leaves that button only closing the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
