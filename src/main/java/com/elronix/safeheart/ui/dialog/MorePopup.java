/*
 * Three-row menu popup. Every row gets the same caller listener, so the caller tells the rows
 * apart by view id. The launch row is hidden when showLaunch is false.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elronix.safeheart.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 文件描述：首页右上角“更多”菜单：邀请、扫一扫、发起任务，三行的点击都交给调用方的 listener
 */
public class MorePopup extends BasePopupWindow {

    /**
     * @param showLaunch 是否显示“发起任务”一行
     */
    public MorePopup(Context context, View.OnClickListener listener, boolean showLaunch) {
        super(context);
        View llInvite = findViewById(R.id.ll_dialogHomeScan_invite);
        View llScan = findViewById(R.id.ll_dialogHomeScan_scan);
        View llLaunch = findViewById(R.id.ll_dialogHomeScan_lauch);
        // One listener serves all three rows, so its onClick has to switch on the clicked view's
        // id.
        llInvite.setOnClickListener(listener);
        llScan.setOnClickListener(listener);
        llLaunch.setOnClickListener(listener);
        // A GONE row takes no clicks, so the listener set on it does nothing while it is hidden.
        llLaunch.setVisibility(showLaunch ? View.VISIBLE : View.GONE);
        // 在右上角的按钮下方弹出，右边对齐
        setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_home_scan);
    }
}
