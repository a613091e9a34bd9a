/*
 * Shows a small popup with a title and "stick" / "cancel stick" actions for one home module, and
 * forwards taps to an ItemClickListener. The five-argument constructor decides once which actions
 * are visible. Cancel is hidden unless the saved stick info contains currentType, and stick is
 * hidden when isFirst is true. The one-argument constructor sets no title, visibility or click
 * handling.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.elronix.safeheart.R;

import razerdp.basepopup.BasePopupWindow;

public class StickPopup extends BasePopupWindow {
    private ItemClickListener clickListener;
    private String currentType;
    private boolean isFirst;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both actions share this listener and branch on the view id. With no listener set,
            // taps do nothing.
            if (v.getId() == R.id.tv_dialogHomeStick_stick) {
                if(clickListener != null){
                    clickListener.stick();
                }
            }
            if (v.getId() == R.id.tv_dialogHomeStick_cancelStick) {
                if(clickListener != null){
                    clickListener.cancelStick();
                }
            }
        }
    };

    public StickPopup(Context context) {
        super(context);
    }

    public StickPopup(Context context, boolean isFirst,String currentType,String title, ItemClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        this.currentType = currentType;
        this.isFirst = isFirst;
        View stick = findViewById(R.id.tv_dialogHomeStick_stick);
        View cancelStick = findViewById(R.id.tv_dialogHomeStick_cancelStick);
        TextView title1 = findViewById(R.id.tv_dialogHomeStick_title);
        title1.setText(title);

        // Cancel is offered only for a module the saved info marks as stuck; the flag is read
        // once, when the popup is built.
        if(!isStick(currentType)){
            cancelStick.setVisibility(View.GONE);
        }

        // isFirst hides the stick action whether or not the module is already stuck.
        if(isFirst){
            stick.setVisibility(View.GONE);
        }

        stick.setOnClickListener(listener);
        cancelStick.setOnClickListener(listener);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_home_stick);
    }

    /**
     * 根据保存的置顶信息判断当前模块是否已置顶 **
     * @param type 模块标识
     */
    private boolean isStick(String type){
        // A plain substring test on the saved "home_stick" string, so a type that appears inside
        // another saved type also counts as stuck.
        String stickSPInfo = SPUtils.getInstance().getString("home_stick");

        Log.d("Check","sp置顶信息："+stickSPInfo+",当前type:"+type);

        if(stickSPInfo == null){
            return false;
        }else{
            return stickSPInfo.contains(type);
        }
    }

    @Override
    public View createPopupById(int layoutId) {
        return super.createPopupById(layoutId);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scale-in on show and scale-out on dismiss, using the base class's default animations.
        return getDefaultScaleAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }


    public interface ItemClickListener {
        void stick();
        void cancelStick();
    }
}
