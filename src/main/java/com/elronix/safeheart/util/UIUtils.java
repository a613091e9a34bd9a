/*
 * Converts dp to pixels at the app's current density; adding 0.5 before truncating rounds to the
 * nearest pixel, e.g. 1 dp at density 1.5 gives 2.
 */
package com.elronix.safeheart.util;

import com.elronix.safeheart.application.MyApplication;

/**
 * 界面尺寸工具
 */
public class UIUtils {

    /**
     * dp 转 px，按应用当前屏幕密度计算
     */
    public static int dp2px(int dp) {
        float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
