/*
 * Turns a press-and-hold on an image button into a voice recording with a dialog, a length timer
 * and cancel-by-sliding. A long click asks for the record-audio permission and has the shared
 * AudioManager prepare. Its wellPrepared callback goes through mHandler, which shows the dialog,
 * marks recording as started and launches a thread that adds 0.1 to mTime every 100 ms and
 * requests level updates. Touch events move the state between normal, recording and want-cancel.
 * On release the button either reports the file through onFinish, drops it as too short, or
 * cancels it. initial must run before the button is touched, because it creates both managers.
 */
package com.elronix.safeheart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.manager.AudioManager;
import com.elronix.safeheart.ui.dialog.DialogManager;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import java.io.File;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class AudioRecordButton extends ImageButton implements AudioManager.AudioStateListener {

    /**
     * Pixels the finger may go above the top edge or below the bottom edge before a release counts
     * as a cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    /**
     * Current UI state; changeState compares against it, so asking again for the same state leaves
     * the icon and dialog untouched.
     */
    private int mCurState = STATE_NORMAL;
    private static final int STATE_NORMAL = 1;       // 默认状态
    private static final int STATE_RECORDING = 2;    // 录音状态
    private static final int STATE_WANT_CANCEL = 3;  // 取消状态

    public DialogManager mDialogManager;
    private AudioManager mAudioManager;

    /**
     * True from the prepared message until reset; it keeps the level thread looping and lets
     * changeState show the recording dialog.
     */
    private boolean isRecording = false;
    /**
     * Recorded length in seconds, advanced by the level thread and cleared by reset.
     */
    private float mTime;
    private AppCompatActivity mContext;

    public void setmContext(AppCompatActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * mReady is set by a long click and cleared by reset, so a release without a prior long click
     * does nothing. isComplete starts true and stays true until recording begins, so up and cancel
     * events never finish or cancel a recording that never started.
     */
    private boolean mReady, isComplete = true;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the activity, creates the dialog manager, gets the AudioManager for the
     * external-storage audio folder and registers the long-click handler that starts preparation.
     */
    public void initial(AppCompatActivity context) {
        setmContext(context);
        mDialogManager = new DialogManager(getContext());

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SampleUser" + File.separator + "recorder" + File.separator + "audios" + File.separator;
        mAudioManager = AudioManager.getInstance(dir, mContext, this);
        mAudioManager.setOnAudioStateListener(this);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set before the permission result arrives. If preparation completes after
                // release, reset has already cleared this flag, and the handler then cancels the
                // audio instead of showing the dialog.
                mReady = true;

                XXPermissions.with(mContext).permission("android.permission.RECORD_AUDIO").request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (XXPermissions.isHasPermission(mContext, "android.permission.RECORD_AUDIO")) {
                                PrintUtil.printLog("长按中...");
                                // Preparation only starts when a finish listener is set, so the
                                // prepared callback never arrives without one.
                                if (mAudioFinishRecorderListener != null) {
                                    mAudioFinishRecorderListener.onLongClick(v);
                                    mAudioManager.prepareAudio();
                                }
                            }
                        } else {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “录音” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “录音”权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        XXPermissions.gotoPermissionSettings(mContext);
                    }
                });
                return false;
            }
        });
    }

    private AudioFinishRecorderListener mAudioFinishRecorderListener;

    /**
     * 录音完成的回调
     */
    public interface AudioFinishRecorderListener {
        /**
         * 长按时的回调
         */
        void onLongClick(View v);

        /**
         * 松开完成时的回调
         */
        void onFinish(float seconds, String filePath);

        /**
         * 松开时的回调
         */
        void onActionUP();
    }

    /**
     * Replaces both the listener and the activity used for permission requests.
     */
    public void setAudioFinishRecorderListener(AppCompatActivity context, AudioFinishRecorderListener listener) {
        mAudioFinishRecorderListener = listener;
        mContext = context;
    }

    /**
     * Called by AudioManager once it is ready; posting the message moves the UI work onto the
     * handler's thread.
     */
    @Override
    public void wellPrepared() {
        // 使用Hander消息机制在主线程中刷新UI
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean[] isAllPermission = {false};
        XXPermissions.with(mContext).permission("android.permission.RECORD_AUDIO").request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                isAllPermission[0] = isAll;
                if (!isAll) {
                    ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “录音” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                isAllPermission[0] = false;
                ToastUtil.showLong("当前位置需要访问 “录音”权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                XXPermissions.gotoPermissionSettings(mContext);
            }
        });

        // Gesture handling runs only while AudioManager.isHasPermission reports the permission;
        // otherwise the button just returns to the normal icon.
        if (AudioManager.isHasPermission(mContext)) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    PrintUtil.printLog("进来了...ACTION_DOWN");
                    // isRecording is still false here, so only the icon changes; the dialog
                    // appears when the prepared message arrives.
                    changeState(STATE_RECORDING);
                    break;
                case MotionEvent.ACTION_MOVE:
                    PrintUtil.printLog("进来了...ACTION_MOVE");
                    if (isRecording) {
                        // 滑动手指， 判断位置
                        if (wantToCancel(x, y)) {
                            changeState(STATE_WANT_CANCEL);
                        } else {
                            changeState(STATE_RECORDING);
                        }
                    } else {
                        // Before preparation finishes, moving the finger puts the button back to
                        // the normal icon.
                        if (mCurState != STATE_NORMAL) {
                            changeState(STATE_NORMAL);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    PrintUtil.printLog("进来了...ACTION_UP");
                    // A release without a long click just clears state and lets the base class
                    // handle the event.
                    if (!mReady) {
                        reset();
                        return super.onTouchEvent(event);
                    }
                    if (!isComplete) {
                        // A release before recording started, or after less than 0.6 s of counted
                        // time (under six ticks of the level thread), is discarded with a
                        // too-short hint that is hidden 1300 ms later.
                        if (!isRecording || mTime < 0.6f) {
                            mDialogManager.tooShort();
                            mAudioManager.cancel();

                            mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                        } else if (mCurState == STATE_RECORDING) {
                            complete();
                        } else if (mCurState == STATE_WANT_CANCEL) {
                            mDialogManager.dismissDialog();
                            mAudioManager.cancel();
                        }
                    }
                    // reset stops the level thread by clearing isRecording and restores
                    // isComplete, so later events see no recording in progress.
                    reset();
                    mAudioFinishRecorderListener.onActionUP();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture always hides the dialog and discards any recording in
                    // progress.
                    mDialogManager.dismissDialog();
                    if (!isComplete) {
                        mAudioManager.cancel();
                    }
                    reset();
                    break;
            }
        } else {
            changeState(STATE_NORMAL);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Stops the recorder through release and, if a recording was in progress, passes its length
     * and file path to onFinish; callers reset afterwards.
     */
    private void complete() {
        mDialogManager.dismissDialog();
        mAudioManager.release();
        if (mAudioFinishRecorderListener != null) {
            if (!isComplete) {
                mAudioFinishRecorderListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
            }
        }
    }

    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isComplete = true;
    }

    /**
     * A horizontal cancel triggers as soon as the finger leaves the button's width; vertically
     * there is a 50-pixel margin. Example: with height 100, y = -60 or y = 160 cancels, but y =
     * 140 does not.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        // 判断手指是否上下移动过远， 判断是否Y轴超过按钮上方
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * 根据状态改变UI
     */
    private void changeState(int status) {
        // Does nothing when the state is unchanged, so repeated move events don't redraw the icon
        // or show the dialog again.
        if (mCurState != status) {
            mCurState = status;
            switch (status) {
                case STATE_NORMAL:
                    setImageResource(R.mipmap.inshot_speak_m_icon);
                    break;
                case STATE_RECORDING:
                    setImageResource(R.mipmap.inshot_speak_n_icon);
                    // The recording dialog is shown only once the audio is prepared.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setImageResource(R.mipmap.inshot_speak_n_icon);
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    /**
     * Message codes handled by mHandler. Prepared comes from wellPrepared, the voice and complete
     * codes come from the level thread, and dismiss is sent delayed after a too-short release.
     */
    public static final int MSG_AUDIO_PREPARED = 0x110;
    public static final int MSG_VOICE_CHANGED = 0x111;
    public static final int MSG_DIALOG_DISMISS = 0x112;
    public static final int MSG_AUDIO_COMPLETE = 0x113;


    /**
     * Built with the default constructor, so it runs messages on the Looper of the thread that
     * constructs the view; the worker thread and wellPrepared depend on it for UI updates.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Preparation finished after the finger was already lifted, so the audio is
                    // cancelled and no dialog is shown.
                    if (!mReady) {
                        mAudioManager.cancel();
                        break;
                    }
                    // 显示应该是在audio end prepare之后回调
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    isComplete = false;

                    // One level thread runs per prepared recording; it ends when reset clears
                    // isRecording.
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGED:
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DISMISS:
                    mDialogManager.dismissDialog();
                    break;
                case MSG_AUDIO_COMPLETE:
                    // Time limit reached: the recording is reported, then reset, which also stops
                    // the level thread.
                    complete();
                    reset();
                    break;
            }
        }
    };

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass sleeps 100 ms and adds 0.1 s, so mTime reaches 1800 after 18000 passes,
            // about 30 minutes, and the handler is then told to complete.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    if (mTime >= 1800) {
                        mHandler.sendEmptyMessage(MSG_AUDIO_COMPLETE);
                    }
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
