/*
 * Toggles an image button between a recording icon and an idle icon, notifies a status listener,
 * and stops on its own after 60 seconds. startRecord sets the started flag and icon, calls onStart
 * and starts a one-second RxJava interval whose ticks run on the main thread and check the elapsed
 * wall-clock time. stopRecord resets the flag and icon, calls onStop and disposes that interval.
 * The icons fall back to built-in resources while the custom ones are still -1.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * description: 语音录入按钮
 */
public class AudioRecordButton2 extends AppCompatImageView {
    //region 变量控制
    private Disposable mDisposable;

    public AudioRecordButton2(Context context) {
        super(context);
    }

    public AudioRecordButton2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isStarted = false; // 是否正在工作

    /**
     * -1 means unset; startRecord and stopRecord then use the default red and blue icons.
     */
    private int startRecordImgRes = -1; // 开始录音时按钮的图标
    private int endRecordImgRes = -1;  // 结束录音时按钮的图标


    private long startRecordTime;
    /**
     * Recording limit in seconds, compared in milliseconds against the time saved in startRecord.
     */
    private final int limitTime = 60;
    //endregion

    //region 状态监听的回调接口
    public interface AudioRecordButton2RecordStatusListener {
        void onStart();

        void onStop();

        void onExceedingTheTimeLimit();
    }

    private AudioRecordButton2RecordStatusListener listener;
    //endregion


    //region 获取变量值的方法

    public void setRecordImg(int startRecordImgRes, int endRecordImgRes) {
        this.startRecordImgRes = startRecordImgRes;
        this.endRecordImgRes = endRecordImgRes;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Changes only the flag; the icon, listener and timer are left alone.
     */
    public void setStarted(boolean started) {
        isStarted = started;
    }
    //endregion

    //region 开始录音的方法
    public void startRecord() {
        isStarted = true;
        setImageResource(startRecordImgRes == -1 ? com.elronix.safeheart.R.mipmap.record_red : startRecordImgRes);
        // Without a listener only the flag and icon change, and no timer is started, so the limit
        // never applies.
        if (listener != null) {
            listener.onStart();


            startRecordTime = System.currentTimeMillis();
            // The first tick fires immediately, then one fires every second on an io thread,
            // observed on the main thread.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            long currentTime = System.currentTimeMillis();
                            // Example: if recording started at 10 000 ms, the tick at 70 000 ms
                            // sees 60 000 elapsed, which meets the limit and stops recording.
                            if (currentTime - startRecordTime >= limitTime * 1000) {
                                if (listener != null) {
                                    // stopRecord calls onStop once, before onExceedingTheTimeLimit.
                                    stopRecord();
                                    listener.onExceedingTheTimeLimit();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    //endregion

    //region 停止录音的方法
    public void stopRecord() {
        isStarted = false;
        setImageResource(endRecordImgRes == -1 ? com.elronix.safeheart.R.mipmap.record_blue : endRecordImgRes); // 蓝色图标
        if (listener != null) {
            listener.onStop();
        }
        // Null until the first timed start, since the disposable is only saved in onSubscribe.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
    //endregion

    public void setOnRecordStatusListener(AudioRecordButton2.AudioRecordButton2RecordStatusListener listener) {
        this.listener = listener;
    }
}
