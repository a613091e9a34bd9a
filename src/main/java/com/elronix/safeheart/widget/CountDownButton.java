/*
 * Counts down 60 seconds on a disabled button, showing the remaining seconds and re-enabling it
 * with its final label when the count ends. A java.util.Timer ticks on a background thread, and
 * each tick posts its text change to the UI thread.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.allen.library.SuperButton;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description: 倒计时控件
 */
public class CountDownButton extends SuperButton {
    //region 变量控制

    private int residueSeconds = 60; // 剩余秒数
    private boolean isStart;
    //endregion

    private Timer mTimer;

    //region 构造方法
    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //endregion

    //region 启动计时器
    public void start() {


        // 初始化变量值
        residueSeconds = 60;

        setEnabled(false); // 被点击后禁用，再次开启
        mTimer = new Timer();
        // Runs at once and then every 1000 ms: the first tick shows 59, and the sixtieth tick
        // reaches 0, cancels the timer and restores the button.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                residueSeconds--;
                if (residueSeconds <= 0) {
                    mTimer.cancel();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setEnabled(true); // 运行在主线程
                            setText(true);
                        }
                    });
                } else {
                    // 文字需在主线程中刷新
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setText(false);
                        }
                    });
                }
            }
        }, 0, 1000);
    }
    //endregion

    //region 刷新文字显示的方法
    // 刷新文字显示
    private void setText(boolean isEnd) {
        // The countdown text reads residueSeconds when the posted runnable runs, not when the tick
        // queued it.
        if (isEnd) {
            // 计时结束
            setText("获取验证码");
        } else {
            // 正在计时
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("重新获取");
            stringBuffer.append("(");
            stringBuffer.append(residueSeconds);
            stringBuffer.append(")");
            setText(stringBuffer.toString());
        }
    }
    //endregion
}
