/*
 * Leaves beforeTextChanged and onTextChanged empty, so an anonymous subclass only has to write
 * afterTextChanged.
 */
package com.elronix.safeheart.widget;

import android.text.TextWatcher;

/**
 * 只关心输入完成后的 TextWatcher：子类只实现 afterTextChanged
 */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
