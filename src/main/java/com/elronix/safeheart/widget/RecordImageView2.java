/*
 * Unlike RecordButton, clicks only ask the listener to start or end; the view's state changes only
 * when the owner calls startRecord or stopRecord. startRecord stores the start time and schedules
 * the 60 s timer, stopRecord cancels it, and both redraw through updateStyle, which picks the
 * background and icon from isRecording and the two default flags.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.elronix.safeheart.R;

/**
 * description: 点击通话按钮：未通话时点击请求开始（startSpeak），通话中点击结束（endSpeak）；
 * 真正的开始、结束由外部调用 startRecord / stopRecord，通话满 60 秒自动结束
 */
public class RecordImageView2 extends AppCompatImageView {
    //region 变量控制
    private static final long MIN_TIME = 1000;  // 最短通话时间
    private static final long MAX_TIME = 60 * 1000; // 最长通话时间

    private static final int COLOR_NORMAL = Color.parseColor("#ff3396fb");  // 默认底色：蓝
    private static final int COLOR_RECORDING = Color.parseColor("#ffe53935"); // 通话中底色：红

    private boolean isSetDefaultColor = true;  // 是否画默认的圆形底色
    private boolean isSetDefaultImage = true;  // 是否用默认的蓝/红图标
    /**
     * Set only by startRecord and stopRecord, never by clicks or the timer.
     */
    private boolean isRecording = false;
    private long startTime;
    private RecordButtonListener listener;
    //endregion

    //region 状态监听的回调接口
    public interface RecordButtonListener {
        void startSpeak();

        void endSpeak(boolean isMinTimeLimit);

        void exceedingTheTimeLimit();

        void minTimeLimit();
    }
    //endregion

    /**
     * 到 60 秒时自动结束
     */
    private final Runnable timeLimitRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout reports exceedingTheTimeLimit and endSpeak(false) but leaves isRecording
            // true and the style red until the owner calls stopRecord.
            if (isRecording && listener != null) {
                listener.exceedingTheTimeLimit();
                listener.endSpeak(false);
            }
        }
    };

    public RecordImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks do nothing.
                if (listener == null) {
                    return;
                }
                if (!isRecording) {
                    listener.startSpeak();
                } else {
                    // E.g. a click 500 ms after startRecord reports minTimeLimit, then
                    // endSpeak(true).
                    boolean isMinTimeLimit = SystemClock.elapsedRealtime() - startTime < MIN_TIME;
                    if (isMinTimeLimit) {
                        listener.minTimeLimit();
                    }
                    listener.endSpeak(isMinTimeLimit);
                }
            }
        });
        // Applies the default blue circle and icon on creation.
        updateStyle();
    }

    public void setOnRecordButtonListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否画默认的圆形底色（蓝色，通话中红色）
     */
    public void isSetDefaultColor(boolean isSetDefaultColor) {
        this.isSetDefaultColor = isSetDefaultColor;
        updateStyle();
    }

    /**
     * 设置是否用默认图标（蓝色，通话中红色）
     */
    public void isSetDefaultImage(boolean isSetDefaultImage) {
        this.isSetDefaultImage = isSetDefaultImage;
        updateStyle();
    }

    /**
     * 进入通话状态并开始计时
     */
    public void startRecord() {
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        // Any earlier timer is cancelled first, so calling startRecord again restarts the 60 s
        // count rather than leaving two pending.
        removeCallbacks(timeLimitRunnable);
        postDelayed(timeLimitRunnable, MAX_TIME);
        updateStyle();
    }

    /**
     * 回到未通话状态
     */
    public void stopRecord() {
        isRecording = false;
        removeCallbacks(timeLimitRunnable);
        updateStyle();
    }

    private void updateStyle() {
        if (isSetDefaultColor) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(isRecording ? COLOR_RECORDING : COLOR_NORMAL);
            setBackground(circle);
        } else {
            // With the default colour off, any background is removed, including one set in the
            // layout.
            setBackground(null);
        }
        // With the default image off, the current image is left as it is, so the owner supplies
        // its own icons.
        if (isSetDefaultImage) {
            setImageResource(isRecording ? R.mipmap.record_red : R.mipmap.record_blue);
        }
        // selected mirrors isRecording, so selector drawables can style the two states.
        setSelected(isRecording);
    }
}
