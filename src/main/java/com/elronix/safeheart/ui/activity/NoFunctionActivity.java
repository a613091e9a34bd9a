/*
 * Reuses ContactUsActivity as it is and only swaps in the activity_no_function layout, so all
 * behaviour comes from the parent.
 */
package com.elronix.safeheart.ui.activity;

import com.elronix.safeheart.R;

/**
 * Placeholder for the functions that are not open yet (invite, scan); it only says so: the static
 * page of ContactUsActivity with its own text.
 */
public class NoFunctionActivity extends ContactUsActivity {

    @Override
    public int getViewLayout() {
        return R.layout.activity_no_function;
    }
}
