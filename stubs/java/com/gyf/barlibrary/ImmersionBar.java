/*
 * Stand-in for gyf's ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves. It takes the
 * chained settings the activities make and init() applies what Android itself can: a translucent
 * status bar with the title view padded below it, dark status-bar icons, full screen, and the soft
 * input mode. Every keyboard listener of the app does nothing, so none is told of the keyboard.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private View titleBar;
    private float statusBarAlpha;
    private boolean darkFont;
    private boolean fullScreen;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /**
     * This stub ignores the color, so Flyme keeps its default status-bar icon color; the library
     * sets those icons to this color.
     */
    public ImmersionBar flymeOSStatusBarFontColorInt(int color) {
        return this;
    }

    public ImmersionBar fullScreen(boolean full) {
        fullScreen = full;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardMode(int mode) {
        keyboardMode = mode;
        return this;
    }

    /**
     * The listener is not kept in this stub, while the library calls its onKeyboardChange when the
     * soft keyboard opens or closes.
     */
    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.argb((int) (statusBarAlpha * 255), 0, 0, 0));
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (titleBar != null) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.setStatusBarColor(Color.TRANSPARENT);
                int height = statusBarHeight();
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                        titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
            if (darkFont && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (fullScreen) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    public void destroy() {
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
