/*
 * Stand-in for the JPush push service's client (cn.jpush.android.api.JPushInterface), which no
 * registry serves and whose push server can't be reached here. It only keeps the alias the app
 * sets under the device, so the push server would know whom this device belongs to.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    /**
     * This only stores the alias and never reports back, whereas JPush answers for this sequence
     * in a JPushMessageReceiver's onAliasOperatorResult.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
