/*
 * Static helpers around the push SDK's alias calls, both using the application context and one
 * shared counter.
 */
package com.elronix.safeheart.jpush;

import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.util.PrintUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: binds the signed-in user to this device through the push alias, so pushes for the
 * user reach it; signing out removes the alias.
 */
public class JPushUtil {
    /** Sequence number handed to JPush with each alias call. */
    private static int sequence = 1;

    public static void setAlias(String fEntUserId) {
        PrintUtil.printLog("设置推送别名:" + fEntUserId);
        // Post-increment hands out 1, 2, 3 and so on, so no two alias calls in one run share a
        // sequence number.
        JPushInterface.setAlias(MyApplication.getContext(), sequence++, fEntUserId);
    }

    public static void deleteAlias() {
        PrintUtil.printLog("删除推送别名");
        JPushInterface.deleteAlias(MyApplication.getContext(), sequence++);
    }
}
