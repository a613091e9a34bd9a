/*
 * Logs debug messages under one tag; String.valueOf turns a null message into "null" instead of
 * failing.
 */
package com.elronix.safeheart.util;

import android.util.Log;

public class PrintUtil {
    private static final String TAG = "SafeHeart";

    public static void printLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
