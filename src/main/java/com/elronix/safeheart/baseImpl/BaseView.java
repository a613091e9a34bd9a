/*
 * Lets a presenter show and hide its screen's loading dialog.
 */
package com.elronix.safeheart.baseImpl;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {
    void showLoadingDialog(String msg);

    void dismissLoadingDialog();
}
