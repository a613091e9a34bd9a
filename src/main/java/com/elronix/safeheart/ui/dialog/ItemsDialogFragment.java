/*
 * Wraps an AlertDialog item list in a DialogFragment. show(...) stores the title, items and click
 * listener in fields and shows the fragment under a fixed tag; onCreateDialog builds the dialog
 * from those fields.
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
 * 带标题的选项列表对话框，点选后回调选项下标（which）并关闭
 */
public class ItemsDialogFragment extends DialogFragment {

    private String title;
    private String[] items;
    private DialogInterface.OnClickListener onClickListener;

    public void show(String title, String[] items, DialogInterface.OnClickListener onClickListener, FragmentManager fragmentManager) {
        // The fields must be set before show(fragmentManager, ...), since onCreateDialog reads
        // them when the dialog is built.
        this.title = title;
        this.items = items;
        this.onClickListener = onClickListener;
        show(fragmentManager, "ItemsDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, onClickListener)
                .create();
    }
}
