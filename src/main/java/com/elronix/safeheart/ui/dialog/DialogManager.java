/*
 * Owns one recording hint Dialog and switches it between three looks. showRecordingDialog builds a
 * fresh dialog and gives it the recording look. recording, wantToCancel, tooShort and
 * updateVoiceLevel change the views of the dialog on screen. They do nothing once dismissDialog
 * has cleared mDialog.
 */
package com.elronix.safeheart.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elronix.safeheart.R;

/**
 * 按住录音时屏幕中间的提示框：录音中（显示音量）、上滑取消、录音时间过短
 */
public class DialogManager {

    /**
     * 音量等级的最大值，和 AudioRecordButton 取音量时传的一致
     */
    private static final int MAX_VOICE_LEVEL = 7;

    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;

    private Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    /**
     * 显示录音框（录音中的样子）
     */
    public void showRecordingDialog() {
        // Closes any dialog still open from an earlier press, so at most one is ever showing.
        dismissDialog();
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_manager, null);
        mDialog.setContentView(view);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        mIcon = view.findViewById(R.id.iv_dialogManager_icon);
        mVoice = view.findViewById(R.id.iv_dialogManager_voice);
        mLabel = view.findViewById(R.id.tv_dialogManager_label);

        // show() has to come first, because recording() only acts while the dialog is showing.
        mDialog.show();
        recording();
    }

    /**
     * 录音中
     */
    public void recording() {
        if (isShowing()) {
            mIcon.setImageResource(R.mipmap.inshot_speak_n_icon);
            mVoice.setVisibility(View.VISIBLE);
            mLabel.setText("手指上滑，取消发送");
        }
    }

    /**
     * 手指移出按钮，松开即取消
     */
    public void wantToCancel() {
        if (isShowing()) {
            mIcon.setImageResource(R.drawable.dialog_record_cancel);
            mVoice.setVisibility(View.GONE);
            mLabel.setText("松开手指，取消发送");
        }
    }

    /**
     * 录音时间过短
     */
    public void tooShort() {
        if (isShowing()) {
            mIcon.setImageResource(R.drawable.dialog_record_short);
            mVoice.setVisibility(View.GONE);
            mLabel.setText("录音时间过短");
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so isShowing() reads false and later
        // state calls are ignored.
        mDialog = null;
    }

    /**
     * 音量等级 1..7，等级越高音量条越满
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // Clamps to 0..7 and scales onto the drawable's 0..10000 level range. For example, 4
            // gives 40000 / 7 = 5714, 9 gives 10000, and -1 gives 0.
            int clamped = Math.max(0, Math.min(level, MAX_VOICE_LEVEL));
            mVoice.setImageLevel(clamped * 10000 / MAX_VOICE_LEVEL);
        }
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
