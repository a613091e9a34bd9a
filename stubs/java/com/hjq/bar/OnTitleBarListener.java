/*
 * Stand-in for hjq's TitleBar library (com.hjq.bar), which no registry serves: the taps on the
 * title bar's left view, title and right view.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
