/*
 * A share popup built on BasePopupWindow. Its four constructors pass the context, an optional
 * width and height, and an optional lazy-init flag unchanged to the base class.
 * onCreateContentView creates the dialog_date layout through createPopupById.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.view.View;

import com.elronix.safeheart.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 文件描述：分享弹窗
 */
public class SharePopup extends BasePopupWindow {

    public SharePopup(Context context) {
        super(context);
    }

    public SharePopup(Context context, boolean isLazyInit) {
        super(context, isLazyInit);
    }

    public SharePopup(Context context, int width, int height) {
        super(context, width, height);
    }

    public SharePopup(Context context, int width, int height, boolean isLazyInit) {
        super(context, width, height, isLazyInit);
    }

    @Override
    public View onCreateContentView() {
        createPopupById(R.layout.dialog_date);
        return null;
    }
}
