/*
 * Shows short or long toasts through the application context, so callers need no Activity; a null
 * or empty message shows nothing.
 */
package com.elronix.safeheart.util;

import android.widget.Toast;

import com.elronix.safeheart.application.MyApplication;

public class ToastUtil {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(MyApplication.getContext(), msg, duration).show();
    }
}
