/*
 * BasePopupWindow that shows a list of strings through DiaologMoreAdapter. The constructor wires
 * the caller's item listener. showPopupWindow dims the screen behind the popup unless setNoBg was
 * called first.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DiaologMoreAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 文件描述：文字列表弹窗，点中的行交给调用方的 OnItemClickListener（由调用方关闭弹窗）；
 * 默认弹出时把后面的界面压暗，setNoBg() 之后不压暗
 */
public class ListPopup extends BasePopupWindow {
    /**
     * Kept for the window service used when dimming.
     */
    private Context context;
    private boolean showBg = true;

    public ListPopup(Context context, List<String> data, BaseQuickAdapter.OnItemClickListener listener) {
        super(context);
        this.context = context;
        // The content view already exists here: super(context) built it through onCreateContentView.
        RecyclerView rvList = findViewById(R.id.rv_dialogList_list);
        DiaologMoreAdapter adapter = new DiaologMoreAdapter(data);
        adapter.setOnItemClickListener(listener);
        // Item clicks go only to the caller's listener; the popup never closes itself.
        rvList.setAdapter(adapter);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_list);
    }

    /**
     * 不要压暗的背景
     */
    public void setNoBg() {
        // Read only when the popup is shown, so it has to be called before showPopupWindow.
        showBg = false;
    }

    @Override
    public void showPopupWindow(View anchor) {
        // Dimming comes after showing, because the popup's window and its layout params exist only
        // once it is attached.
        super.showPopupWindow(anchor);
        if (showBg) {
            // The popup's own window is the root of its content; dimming it darkens what lies behind.
            View window = getContentView().getRootView();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // OR-ing keeps the window's other flags. dimAmount works on a scale where 0 is no
            // dimming and 1 is black, so 0.4 darkens the content behind partly.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.4f;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(window, params);
        }
    }
}
