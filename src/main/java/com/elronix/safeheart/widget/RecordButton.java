/*
 * Turns a press-and-hold into a recording session. ACTION_DOWN starts it and schedules the 60 s
 * timer; ACTION_UP or ACTION_CANCEL ends it, and the timer ends it if the finger is still down.
 * Both endings go through finishRecord, which clears isRecording and cancels the timer, so
 * endSpeak is reported once per session. The button only signals the listener; it records nothing
 * itself.
 */
package com.elronix.safeheart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description: 按住说话按钮：按下开始、松开结束；不足 1 秒算过短，满 60 秒自动结束
 */
public class RecordButton extends AppCompatButton {
    //region 变量控制
    private static final long MIN_TIME = 1000;  // 最短录音时间
    private static final long MAX_TIME = 60 * 1000; // 最长录音时间

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";

    /**
     * True from press until release, timeout or setRestartRecord; guards against a second start or
     * a second end.
     */
    private boolean isRecording = false;
    /**
     * elapsedRealtime at press, used to measure the length.
     */
    private long startTime;
    private RecordButtonListener listener;
    //endregion

    //region 状态监听的回调接口
    public interface RecordButtonListener {
        void startSpeak();

        void minTimeLimit();

        void endSpeak(boolean isMinTimeLimit);

        void restartRecord();

        void exceedingTheTimeLimit();
    }
    //endregion

    /**
     * 到 60 秒时自动结束
     */
    private final Runnable timeLimitRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls exceedingTheTimeLimit before endSpeak(false), so a recording ended by the
            // limit never counts as too short.
            if (isRecording) {
                if (listener != null) {
                    listener.exceedingTheTimeLimit();
                }
                finishRecord(false);
            }
        }
    };

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setOnRecordButtonListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 回到可以重新录音的初始状态
     */
    public void setRestartRecord() {
        isRecording = false;
        // Cancels any pending timeout without calling endSpeak; only restartRecord is reported.
        removeCallbacks(timeLimitRunnable);
        setText(TEXT_NORMAL);
        setSelected(false);
        if (listener != null) {
            listener.restartRecord();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press is ignored while a session is running.
                if (!isRecording) {
                    isRecording = true;
                    startTime = SystemClock.elapsedRealtime();
                    setText(TEXT_RECORDING);
                    setSelected(true);
                    postDelayed(timeLimitRunnable, MAX_TIME);
                    if (listener != null) {
                        listener.startSpeak();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a timeout isRecording is false, so the later release of the held finger
                // reports nothing.
                if (isRecording) {
                    // E.g. a release after 800 ms reports minTimeLimit, then endSpeak(true).
                    boolean isMinTimeLimit = SystemClock.elapsedRealtime() - startTime < MIN_TIME;
                    if (isMinTimeLimit && listener != null) {
                        listener.minTimeLimit();
                    }
                    finishRecord(isMinTimeLimit);
                }
                break;
        }
        // The base handling still runs, so pressed state and click listeners behave as for any
        // button.
        return super.onTouchEvent(event);
    }

    private void finishRecord(boolean isMinTimeLimit) {
        isRecording = false;
        removeCallbacks(timeLimitRunnable);
        setText(TEXT_NORMAL);
        setSelected(false);
        if (listener != null) {
            listener.endSpeak(isMinTimeLimit);
        }
    }
}
